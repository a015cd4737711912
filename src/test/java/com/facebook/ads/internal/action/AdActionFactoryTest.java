/*
 * Checks how AdActionFactory.getAdAction turns an fbad URI into an action. The authority picks
 * StoreAction, OpenLinkAction, PassthroughAction or DefaultAction, and a data query parameter
 * holding JSON is merged into the shared map. The get helper passes null for the first two
 * arguments and always passes the same TreeMap, whose sorted keys give a fixed toString for the
 * assertions.
 */
package com.facebook.ads.internal.action;

import static com.facebook.ads.internal.action.AdActionFactory.isStoreOrOpenLinkAuthority;
import static org.junit.Assert.*;

import android.net.Uri;

import creative.tech.videopename.AppTest;

import java.util.*;

import org.junit.Test;

public class AdActionFactoryTest extends AppTest {
    final Map<String, String> map = new TreeMap<>();

    AdAction get(String uri) {
        return AdActionFactory.getAdAction(null, null, "p", uri == null ? null : Uri.parse(uri), map);
    }

    @Test
    public void authorityPicksTheAction() {
        assertSame(map, ((StoreAction) get("fbad://store?id=1")).data);
        // A store link with only video_url gives null instead of an action, while one with an id
        // gets a StoreAction holding the map.
        assertNull(get("fbad://store?video_url=v"));
        assertSame(map, ((OpenLinkAction) get("fbad://open_link")).data);
        assertSame(map, ((PassthroughAction) get("fbad://passthrough")).data);
        // Built without the map; fbad:/foo has no authority (threw NullPointerException).
        for (String uri : new String[]{"fbad://other", "fbad://STORE", "fbad:/foo"})
            assertEquals(DefaultAction.class, get(uri).getClass());
        assertNull(get(null));
        assertTrue(isStoreOrOpenLinkAuthority("Store") && isStoreOrOpenLinkAuthority("OPEN_LINK"));
        assertFalse(isStoreOrOpenLinkAuthority("passthrough") || isStoreOrOpenLinkAuthority(null));
    }

    @Test
    public void dataEntriesGoIntoTheMap() {
        map.put("a", "old");
        map.put("k", "keep");
        get("fbad://open_link?data=" + Uri.encode("{\"a\":\"new\",\"b\":2}"));
        // The JSON number 2 is stored as the string 2, the existing key a is overwritten, and k,
        // absent from the JSON, stays.
        assertEquals("{a=new, b=2, k=keep}", map.toString());
        // Malformed: parsing fails before any entry is copied; the map keeps its keys.
        assertNotNull(get("fbad://other?data=" + Uri.encode("{\"c\":\"1\",")));
        assertEquals("{a=new, b=2, k=keep}", map.toString());
    }
}
