// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message built for a recipient.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String to;

    private RemoteMessage(String to) {
        this.to = to;
    }

    public static class Builder {
        private final String to;

        public Builder(String to) {
            this.to = to;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to);
        }
    }
}
