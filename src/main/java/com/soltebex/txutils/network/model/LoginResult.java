package com.soltebex.txutils.network.model;

/**
 * The parts of a login reply besides the user.
 */
public class LoginResult {
    public static class AuthBean {
        /**
         * Read from the reply; it is null when the reply carries no token.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
