/*
 * Flattens a publication's link tree into a depth-tagged outline, looks up a title in that
 * outline, hex-encodes a string's digest, and builds URLs for a server on the loopback address.
 * buildOutline walks the top-level links and hands each one to the recursive buildOutlineChildren.
 * The result is a pre-order list of (depth, link) pairs, which findHref then scans.
 */
package app.ebook.reader;

import cn.selnotia.app.android.ebook.epubreader.HashAlgorithm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.publication.Link;
import org.readium.r2.shared.publication.Publication;

public final class PublicationUtils {

    @NotNull
    public static final List<Pair<Integer, Link>> buildOutline(@NotNull Publication publication) {
        List<Pair<Integer, Link>> res = new ArrayList<>();
        // Uses the table of contents when it has entries, otherwise the reading order, otherwise
        // nothing, so a publication with neither yields an empty outline.
        for (final Link link : !publication.getTableOfContents().isEmpty() ? publication.getTableOfContents()
                : (!publication.getReadingOrder().isEmpty() ? publication.getReadingOrder() : new ArrayList<Link>())) {
            // Children get one more than their parent's depth, so a TOC A > B > C becomes (0,A),
            // (1,B), (2,C), each parent placed before its descendants.
            List<Pair<Integer, Link>> children = buildOutlineChildren(new Pair<Integer, Link>(0, link));
            res.add(new Pair<Integer, Link>(0, link));
            res.addAll(children);
        }
        return res;
    }

    public static final List<Pair<Integer, Link>> buildOutlineChildren(Pair<Integer, Link> outlineWithIndices) {
        int level = outlineWithIndices.getFirst() + 1;
        final List<Pair<Integer, Link>> res = new ArrayList<>();
        for (final Link child : outlineWithIndices.getSecond().getChildren()) {
            res.add(new Pair<Integer, Link>(level, child));
            res.addAll(buildOutlineChildren(new Pair<Integer, Link>(level, child)));
        }
        return res;
    }

    @NotNull
    public static final String hash(@NotNull String $this$hash, @NotNull HashAlgorithm algorithm) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm.getKey());
        byte[] result = digest.digest($this$hash.getBytes(Charsets.UTF_8));
        String str = "";
        int length = result.length;

        for (int i = 0; i < length; ++i) {
            byte b = result[i];
            StringBuilder builder = new StringBuilder();
            // Each digest byte becomes exactly two lowercase hex digits, because %x formats a Byte
            // as unsigned: 10 gives "0a" and -1 gives "ff", so the string is twice the digest
            // length.
            String format = String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            builder.append(str).append(format);
            str = builder.toString();
        }

        return str;
    }

    @NotNull
    public static final String buildServerUrl(@NotNull String fileName, int port) throws UnsupportedEncodingException {
        return "http://127.0.0.1:" + port + "/"
                + URLEncoder.encode(StringsKt.removePrefix(fileName, (CharSequence) "/"), "UTF-8");
    }

    @NotNull
    public static final String buildServerUrlWithSuffix(@NotNull String fileName, int port, @Nullable String suffix) throws UnsupportedEncodingException {
        return buildServerUrl(fileName, port) + suffix;
    }

    @Nullable
    public static final String findHref(@NotNull List<Pair<Integer, Link>> outline, @Nullable String filename) {
        for (Pair<Integer, Link> item : outline) {
            // Returns the title, not the href, of the first entry whose href equals filename; a
            // null filename never matches.
            if (Intrinsics.areEqual(item.getSecond().getHref(), filename) && filename != null) {
                return item.getSecond().getTitle();
            }
        }

        return null;
    }

}
