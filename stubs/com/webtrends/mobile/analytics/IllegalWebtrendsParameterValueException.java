package com.webtrends.mobile.analytics;

/**
 * Stand-in for the Webtrends analytics SDK, which no served registry has: the exception its
 * collector methods declare. The stand-in never throws it.
 */
public class IllegalWebtrendsParameterValueException extends Exception {

    public IllegalWebtrendsParameterValueException(String message) {
        super(message);
    }
}
