package com.codes.network.content;

/**
 * The answer of a request that only succeeds or fails.
 */
public class BooleanContent extends MessagesContent {

    public final boolean value;

    public BooleanContent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
