package com.quaribex.application;

import static org.junit.Assert.*;

import com.quaribex.backend.BackendServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttppostauxTest {

    @Test
    public void postsTheFormAndReadsTheJsonAnswer() throws Exception {
        BackendServer server = BackendServer.start();
        server.on("echo_test", form -> new JSONArray().put(form.get("name")));
        Httppostaux post = new Httppostaux(RuntimeEnvironment.getApplication());
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("action", "echo_test"));
        form.add(new BasicNameValuePair("name", "a b&c"));
        JSONArray answer = post.getserverdata(form, post.domain + "myaccount/app_getclient.php");
        assertEquals("a b&c", answer.getString(0));
        form.set(0, new BasicNameValuePair("action", "unknown"));
        assertNull(post.getserverdata(form, post.domain + "myaccount/app_getclient.php"));
    }
}
