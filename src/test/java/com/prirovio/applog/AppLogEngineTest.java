/*
 * Robolectric tests that drive AppLogEngine through IAppLogEngine and check what reaches the
 * AppLog stub, which keeps every recorded event and id in static fields. Each test fills in
 * parameters through the init helper and sends an event named "e" through upload. It then reads
 * back the last recorded event, so the assertions compare the app id, channel, uri_config, routing
 * kind and parameters that the engine passed to the SDK.
 */
package com.prirovio.applog;

import static org.junit.Assert.*;

import com.bytedance.applog.AppLog;
import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.applog.IAppLogEngine.AppLogParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLogEngineTest {
    private IAppLogEngine engine = new AppLogEngine();

    @Before
    public void resetSdk() {
        // JUnit builds a new engine for each test but not a new SDK, so without this reset a test
        // would see events and observers left by an earlier one.
        AppLog.reset();
    }

    private AppLogParameter init(String appID, String channel, String region) throws Exception {
        AppLogParameter p = new AppLogParameter();
        p.setContext(RuntimeEnvironment.getApplication());
        p.setAppID(appID);
        p.setAppChannel(channel);
        p.setRegion(region);
        engine.initialWithAppInfo(p);
        return p;
    }

    private JSONObject upload(String json) throws Exception {
        engine.onUpload("e", new JSONObject(json));
        List<JSONObject> events = AppLog.getEvents();
        // The last element is the event just sent only if onUpload recorded one; with nothing
        // recorded yet, get(-1) throws.
        return events.get(events.size() - 1);
    }

    @Test
    public void initialWithAppInfoSendsAppIdAndChannelAndKeepsACopy() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> init("", "store", ""));
        assertThrows(IllegalArgumentException.class, () -> engine.initialWithAppInfo(null));
        // Both rejected calls leave getConfig null, so a failed init stores no config.
        assertNull(engine.getConfig());
        AppLogParameter p = init("1234", "store", "china");
        JSONObject sent = upload("{}");
        assertEquals("1234 store", sent.getString("app_id") + " " + sent.getString("channel"));
        // The caller's object is changed after init, yet the config below still reads "china", so
        // the engine keeps its own copy.
        p.setRegion("europe");
        AppLogParameter config = engine.getConfig();
        assertEquals("1234 store china",
                config.getAppID() + " " + config.getAppChannel() + " " + config.getRegion());
    }

    @Test
    public void regionAndChannelPickTheUriConfig() throws Exception {
        // Each row is channel, region and expected uri_config; in these rows only the empty region
        // gives 1. The engine is re-initialised for each row.
        String[][] cases = {{"store", "china", "0"}, {"store", "", "1"}, {"", "europe", "0"}};
        for (String[] c : cases) {
            init("1234", c[0], c[1]);
            assertEquals(c[1], c[2], upload("{}").getString("uri_config"));
        }
    }

    @Test
    public void onUploadRoutesByModuleIdAndDropsIt() throws Exception {
        init("1234", "store", "china");
        // module_id 0 goes to misc and 2 to internal with fixed parameters, while a missing id or
        // 7 goes to v3; module_id itself is removed from the sent parameters.
        assertEquals("misc {\"a\":1}", sent(upload("{\"module_id\":0,\"a\":1}")));
        assertEquals("internal {\"second_appid\":\"159973\"}", sent(upload("{\"module_id\":2}")));
        assertEquals("v3 {\"a\":1}", sent(upload("{\"a\":1}")));
        assertEquals("v3 {\"a\":1}", sent(upload("{\"module_id\":7,\"a\":1}")));
        // Null parameters record nothing, so the count stays at the four events above.
        engine.onUpload("e", null);
        assertEquals(4, AppLog.getEvents().size());
    }

    private static String sent(JSONObject event) throws Exception {
        return event.getString("kind") + " " + event.getString("params");
    }

    @Test
    public void observersGetTheDeviceIdOnce() throws Exception {
        List<String> dids = new ArrayList<>();
        engine.addDataObserver(null);
        engine.addDataObserver(info -> dids.add(info.get("did")));
        engine.addDataObserver(info -> dids.add(info.get("did")));
        // The null listener is skipped, and two listeners add only one SDK observer, so the engine
        // fans ids out to its own list.
        assertEquals(1, AppLog.getObserverCount());
        assertTrue(dids.isEmpty());
        init("1234", "store", "china");
        engine.addDataObserver(info -> dids.add(info.get("did")));
        // The two earlier listeners got the id when init ran, and the one added afterwards got it
        // on registration: three copies in all.
        assertEquals(Collections.nCopies(3, AppLog.getDid()), dids);
    }

    @Test
    public void idsComeFromTheSdk() throws Exception {
        // Before init this is the stub's empty device id.
        assertEquals("", engine.getDeviceID());
        init("1234", "store", "china");
        assertNotEquals("", engine.getDeviceID());
        assertEquals(AppLog.getDid(), engine.getDeviceID());
        AppLog.setUserUniqueID("user-1");
        assertEquals("user-1", engine.getUUID());
    }
}
