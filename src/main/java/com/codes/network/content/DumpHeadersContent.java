package com.codes.network.content;

import java.util.Map;

/**
 * The request headers as the API saw them.
 */
public class DumpHeadersContent extends MessagesContent {

    public Map<String, String> headers;
}
