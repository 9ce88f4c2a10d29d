/*
 * Checks that BasicService.getRSAParams turns a parameter map, after addGeneralParams, into a sent
 * map whose "sign" verifies with SHA256withRSA under BackendServer.RSA_PUBLIC. It also checks that
 * "data" decodes back to the original fields plus the general ones. Robolectric supplies the
 * application context the service is built with.
 */
package cn.rallavio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.rallavio.app.utils.Constant;
import cn.rallavio.server.BackendServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasicServiceTest {

    @Test
    public void rsaParamsAreSignedAndCarryTheGeneralParams() throws Exception {
        BasicService service = new BasicService(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("city_id", "330100");
        service.addGeneralParams(params);
        Map<String, String> sent = service.getRSAParams(params);

        // The key is Base64 of an X.509-encoded RSA public key. The signed text is exactly
        // data=<data>&timestamp=<timestamp> in UTF-8, so a change in field order, separator or
        // charset on the signing side makes verify return false.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(BackendServer.RSA_PUBLIC))));
        verifier.update(("data=" + sent.get("data") + "&timestamp=" + sent.get("timestamp"))
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sent.get("sign"))));

        // "data" is Base64 of a UTF-8 JSON object whose values are all strings, parsed here into a
        // String-to-String map.
        Map<String, String> decoded = new Gson().fromJson(
                new String(Base64.getDecoder().decode(sent.get("data")), StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType());
        assertEquals("330100", decoded.get("city_id"));
        assertEquals("android", decoded.get("os"));
        assertEquals(Constant.VERSION, decoded.get("version"));
        // Only the presence of "token" is checked, not its value.
        assertTrue(decoded.containsKey("token"));
    }
}
