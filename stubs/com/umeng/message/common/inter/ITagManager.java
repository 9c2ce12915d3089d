// Stand-in for the Umeng push SDK's ITagManager: only the result of a tag change.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String jsonString;

        public Result(String jsonString) {
            this.jsonString = jsonString;
        }
    }
}
