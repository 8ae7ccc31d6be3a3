/*
 * Gson type token that captures the generic ArrayList of SessionDetail for reading session lists.
 */
package com.dalnobex.event.dao.local;

import com.google.gson.reflect.TypeToken;
import com.dalnobex.event.dao.model.session.SessionDetail;

import java.util.ArrayList;

public final class SessionListTypeToken extends TypeToken<ArrayList<SessionDetail>> {
    SessionListTypeToken() {
    }
}
