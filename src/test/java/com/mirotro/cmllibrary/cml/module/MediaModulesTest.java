/*
 * Calls the fileupload, imagePicker, videoPicker and modal modules from an open page through
 * CmlPage and checks what each answers back. Answers collect in the helper's answers list in
 * order: maps for progress and success, and strings of the form "error code message" for failures.
 * Tests index into that list. The upload test runs against a local MockWebServer with two queued
 * replies, so its two requests take them in that order. The picker test calls the picture
 * selector's static result listener itself, as the selector would when the user picks.
 */
package com.mirotro.cmllibrary.cml.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** fileupload, imagePicker, videoPicker and modal from a page. */
@RunWith(RobolectricTestRunner.class)
public class MediaModulesTest {
    private final CmlPage p = new CmlPage();

    /**
     * Writes size bytes of the letter x into the app's cache directory and returns the file. An
     * existing file of that name is overwritten.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(p.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            Arrays.fill(data, (byte) 'x');
            out.write(data);
        }
        return file;
    }

    @Test
    public void uploadPostsTheFilesWithProgressAndPassesTheAnswerBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first upload gets success with two URLs. The second gets return_code 1 and a
        // message.
        server.enqueue(new MockResponse().setBody("{\"return_code\":\"0\",\"message\":\"ok\",\"urls\":[\"/f/1.jpg\",\"/f/2.jpg\"]}"));
        server.enqueue(new MockResponse().setBody("{\"return_code\":\"1\",\"message\":\"文件过大\"}"));
        server.start();
        File a = file("a.jpg", 5000);
        File b = file("b.jpg", 3000);
        p.open("/pages/goods/publish", null);
        // formData entries go out as separate multipart fields. The number count 2 arrives as the
        // text 2.
        assertTrue(p.call("fileupload", "uploadImage", "{\"url\":\"" + server.url("/upload") + "\",\"name\":\"file\",\"moreImagePaths\":[\""
                + a + "\",\"" + b + "\"],\"formData\":{\"bizType\":\"goods\",\"count\":2}}"));
        // Wait up to 100 times 50 ms until the latest answer has code 0, which marks the finished
        // upload. Earlier answers are progress.
        for (int i = 0; i < 100 && !(p.answers.size() > 0 && ((Map<?, ?>) p.answers.get(p.answers.size() - 1)).get("code").equals(0)); i++) {
            p.d.waitFor(50);
        }
        RecordedRequest request = server.takeRequest();
        String body = request.getBody().readUtf8();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"file\"; filename=\"a.jpg\"") && body.contains("name=\"file\"; filename=\"b.jpg\""));
        // The count part has Content-Length 1 because its value is the single character 2.
        assertTrue(body.contains("name=\"bizType\"") && body.contains("goods") && body.contains("name=\"count\"\r\nContent-Length: 1\r\n\r\n2"));
        // Progress answers carry code 3 and the file's index. The first is progress for file 0,
        // and file 1 reaches data 100.
        Map<?, ?> firstProgress = (Map<?, ?>) p.answers.get(0);
        assertEquals(3, firstProgress.get("code"));
        assertEquals(0, firstProgress.get("index"));
        assertTrue(p.answers.toString(), p.answers.toString().contains("data=100, index=1"));
        Map<?, ?> done = (Map<?, ?>) p.answers.get(p.answers.size() - 1);
        // The final answer carries the server's JSON body parsed as its data.
        assertEquals("/f/2.jpg", ((JSONObject) done.get("data")).getJSONArray("urls").get(1));

        p.answers.clear();
        // This upload takes the second queued reply, whose non-zero return_code becomes the string
        // error 1 followed by its message.
        p.call("fileupload", "uploadVideo", "{\"url\":\"" + server.url("/upload") + "\",\"name\":\"video\",\"moreImagePaths\":[\"" + a + "\"]}");
        for (int i = 0; i < 100 && !p.answers.toString().contains("error"); i++) {
            p.d.waitFor(50);
        }
        assertTrue(p.answers.toString(), p.answers.get(p.answers.size() - 1).equals("error 1 文件过大"));
        p.answers.clear();
        // An empty path list is answered with an error at once and makes no request, so the server
        // saw only two requests.
        p.call("fileupload", "uploadImage", "{\"url\":\"" + server.url("/upload") + "\",\"name\":\"file\",\"moreImagePaths\":[]}");
        assertEquals(Collections.singletonList("error 1 数据异常！"), p.answers);
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    /** The picker screen closes once it has answered. */
    private void closePicker() {
        // p.page() is null here while another activity is on top. Finishing that top activity and
        // settling brings the page back.
        if (p.page() == null) {
            p.d.top().finish();
            p.d.settle();
        }
    }

    @Test
    public void pickersOpenPictureSelectorAndAnswerThePickedFiles() throws Exception {
        p.open("/pages/goods/publish", null);
        // Read once so the next read lists only the picker's start.
        p.started();
        p.call("imagePicker", "chooseImage", "{\"type\":\"gallery\",\"maxCount\":3}");
        assertTrue(p.started().toString().contains("PictureSelectorWeChatStyleActivity"));
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(file("c.jpg", 6).getPath());
        // Results come through the selector's static listener. The image module answers with the
        // picked paths and each file's Base64 content: 6 bytes of x come back as xxxxxx.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        Map<?, ?> images = (Map<?, ?>) p.answers.get(0);
        assertEquals(Collections.singletonList(picked.getCompressPath()), images.get("paths"));
        assertEquals("xxxxxx", new String(Base64.decode((String) ((java.util.List<?>) images.get("data")).get(0), Base64.DEFAULT)));
        // Cancelling answers error code 2.
        PictureSelectionConfig.listener.onCancel();
        assertEquals("error 2 已取消", p.answers.get(1));
        closePicker();
        // Waits out the selector's window that ignores a second open.
        p.d.waitFor(700); // PictureSelector ignores a second open within its double-tap window

        // The video picker answers with tempFilePath holding each picked media's path. An empty
        // result is answered with error 1.
        p.call("videoPicker", "chooseVideo", "{\"sourceType\":\"album\",\"maxDuration\":15}");
        assertTrue(p.started().toString().contains("PictureSelectorWeChatStyleActivity"));
        LocalMedia video = new LocalMedia();
        video.setPath("/sdcard/DCIM/v1.mp4");
        PictureSelectionConfig.listener.onResult(Collections.singletonList(video));
        assertEquals("{\"tempFilePath\":[\"/sdcard/DCIM/v1.mp4\"]}", p.answers.get(2).toString());
        PictureSelectionConfig.listener.onResult(Collections.<LocalMedia>emptyList());
        assertEquals("error 1 获取失败", p.answers.get(3));
    }

    @Test
    public void modalShowsTheToast() {
        p.open("/pages/a/a", null);
        // A duration of 4000 ms maps to LENGTH_LONG. Without a duration the toast is LENGTH_SHORT.
        p.call("modal", "showToast", "{\"message\":\"已加入购物车\",\"duration\":4000}");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        p.call("modal", "showToast", "{\"message\":\"好\"}");
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
