/*
 * Sends a Volley string request whose one listener gets both the answer and the error, with an
 * optional JSON body.
 */
package de.minetor.kompakt.retresco;

import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A Retresco request with an optional JSON body.
 */
final class RetrescoRequest extends StringRequest {
    final String body;

    RetrescoRequest(int method, String url, String body, RetrescoListener listener) {
        super(method, url, listener, listener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends none; otherwise UTF-8 bytes, matching the declared charset.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
