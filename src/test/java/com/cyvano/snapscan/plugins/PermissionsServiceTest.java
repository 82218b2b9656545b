/*
 * Checks the permission plugin through its commands. hasPermission and
 * shouldExplainPermissionRequest reply with a one-element JSON array. requestPermission answers
 * the registered receivePermissionRequestResult page with the permission name and whether it was
 * allowed, and the scripted allow or deny decides that outcome. Type names must match exactly in
 * case, and opening settings launches the app-details screen outside the app.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONObject;
import org.junit.Test;

public class PermissionsServiceTest extends AppTestCase {

    private static String last(Host host) {
        return host.results().get(host.results().size() - 1).text;
    }

    @Test
    public void aGrantReachesThePage() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receivePermissionRequestResult\"]");
        host.send("PermissionsService hasPermission [\"CAMERA\"]");
        // Before any request the camera is not granted, so the reply is [false]; after the allow
        // below the same query gives [true].
        assertEquals("[false]", last(host));
        host.send("PermissionsService requestPermission [\"CAMERA\"]");
        host.send("@permission allow");

        JSONObject param = host.awaitPage("receivePermissionRequestResult", 5000).json().getJSONObject("param");
        assertEquals("CAMERA", param.getString("permissionName"));
        assertTrue(param.getBoolean("allowed"));
        host.send("PermissionsService hasPermission [\"CAMERA\"]");
        assertEquals("[true]", last(host));
    }

    @Test
    public void aRefusalIsReportedAndThenExplainedAndAnUnknownTypeFails() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receivePermissionRequestResult\"]");
        // No explanation is due before the first refusal; after the deny the same query turns to
        // true.
        host.send("PermissionsService shouldExplainPermissionRequest [\"LOCATION\"]");
        assertEquals("[false]", last(host));
        host.send("PermissionsService requestPermission [\"LOCATION\"]");
        host.send("@permission deny");

        JSONObject param = host.awaitPage("receivePermissionRequestResult", 5000).json().getJSONObject("param");
        assertEquals("LOCATION", param.getString("permissionName"));
        assertFalse(param.getBoolean("allowed"));
        host.send("PermissionsService shouldExplainPermissionRequest [\"LOCATION\"]");
        assertEquals("[true]", last(host));

        // Lowercase camera matches no type, so the reply is an error message quoting the name as
        // given.
        host.send("PermissionsService hasPermission [\"camera\"]");
        assertEquals("\"No Type for camera found\"", last(host));
        host.send("PermissionsService openPermissionSettings [\"CAMERA\"]");
        // The settings screen is recorded as an intent sent outside the app, aimed at the app's
        // own package.
        assertTrue(host.events.toString().contains("outside package:com.cyvano.snapscan#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS"));
    }
}
