/*
 * Holds an optional session id that may be null.
 */
package question;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class SessionData {
    @Nullable
    public final Long sessionId;

    public SessionData(@Nullable Long sessionId) {
        this.sessionId = sessionId;
    }

    @Nullable
    public final Long getSessionId() {
        return sessionId;
    }

    public SessionData(Long sessionId, int mask, DefaultConstructorMarker marker) {
        // A set 1 bit in mask forces the id to null; the no-argument constructor passes mask 1, so
        // it always yields a null sessionId.
        this((mask & 1) != 0 ? null : sessionId);
    }

    public SessionData() {
        this((Long) null, 1, (DefaultConstructorMarker) null);
    }
}
