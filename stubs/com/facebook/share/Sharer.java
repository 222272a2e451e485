// Stand-in for the Facebook SDK's Sharer: the result type of a share (the stand-in dialogs never share, so none is made).
package com.facebook.share;

public interface Sharer {
    class Result {
        private String postId;

        public String getPostId() {
            return postId;
        }
    }
}
