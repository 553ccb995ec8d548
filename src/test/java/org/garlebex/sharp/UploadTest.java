/*
 * Checks one record field by field after init, and checks that a failed upload is only logged and
 * does not stop later ones.
 */
package org.garlebex.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.garlebex.data.DataUploader;
import org.garlebex.data.Uploads;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private Uploads uploads;

    @Before
    public void setUp() throws Exception {
        uploads = new Uploads();
    }

    @After
    public void tearDown() {
        uploads.close();
    }

    @Test
    public void adEventArrivesAsOneRecord() throws Exception {
        // Must come before the upload, because the record takes channel and oaid when it is built.
        DataUploader.init(RuntimeEnvironment.getApplication(), "A", "oaid-1");
        long before = System.currentTimeMillis();
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_CLICK);

        JSONObject record = new JSONObject(uploads.next());
        assertEquals(DataUploader.AD_TYPE_BANNER, record.getString("type"));
        assertEquals(DataUploader.AD_EVT_CLICK, record.getString("event"));
        assertEquals("A", record.getString("channel"));
        assertEquals("oaid-1", record.getString("oaid"));
        // Only a lower bound is checked, so any clock value at or after the call passes.
        assertTrue(record.getLong("time") >= before);
    }

    @Test
    public void failedUploadIsLoggedAndDropped() throws Exception {
        String live = DataUploader.SERVER_URL;
        int closedPort;
        // The socket is closed when the block ends, which leaves a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DataUploader.SERVER_URL = "http://localhost:" + closedPort + "/ad";
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_SHOW);
        // Restoring the URL at once is safe because uploadAd has already captured the closed port
        // for the first record.
        DataUploader.SERVER_URL = live;
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_CLOSED);

        // Only closed arrives. With one worker, the failure is logged before this record is sent.
        uploads.assertEvents(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_CLOSED);
        // The first entry under the tag is the failed first upload.
        assertTrue(ShadowLog.getLogsForTag("DataUploader").get(0).msg.startsWith("uploadAd failed, dropped"));
    }
}
