/*
 * Tests the RCTPdf view against a local HTTP server that is started before each test and stopped
 * after it. The shared /docs/ handler answers with the 3000-byte document while published is true,
 * and with a bare 404 otherwise. Some tests add their own handlers for a refused download or a
 * stalled one. Each test creates the view through RnViews, waits on what it shows (the reader's
 * file, the error layout, the size label) and then acts by clicking reload or cancel.
 */
package com.lorvonix.biz.cargo.rn.widget.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.lorvonix.biz.cargo.rn.R;
import com.solnorix.phantom.host.RnRuntime;
import com.solnorix.phantom.host.RnViews;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** RCTPdf, made by the started plug-in's RN container: downloads the document from a local server and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RnRuntime.ShadowArguments.class, RnRuntime.ShadowReactContext.class}, instrumentedPackages = "com.facebook.react.bridge")
public class PdfViewTest {
    // Body of every successful /docs/ answer; its length of 3000 is what the size texts assert.
    private final byte[] document = new byte[3000];
    private HttpServer server;
    // Written by the test thread and read on the server's handler thread, hence volatile; a test
    // sets it false to make the download fail.
    private volatile boolean published = true;
    private String base;

    @Before
    public void serve() throws Exception {
        Arrays.fill(document, (byte) 'p');
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/docs/", exchange -> {
            // A length of -1 tells HttpServer there is no body, so a 404 sends headers only.
            exchange.sendResponseHeaders(published ? 200 : 404, published ? document.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (published) {
                    out.write(document);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static TbsReaderView reader(View pdf) {
        return RnViews.find(pdf, TbsReaderView.class);
    }

    @Test
    public void downloadsTheDocumentWithProgressAndOpensItInTheReader() throws Exception {
        RnViews rn = new RnViews();
        View pdf = rn.show(rn.create("RCTPdf", 1, JavaOnlyMap.of("path", base + "guide.pdf?v=2")), -1, -1);
        assertTrue(RnViews.await(() -> reader(pdf).getOpenedFile() != null, 5000));
        // The query ?v=2 is dropped from the file name the reader opens.
        assertEquals("guide.pdf", reader(pdf).getOpenedFile().getName());
        assertEquals(Arrays.asList("guide.pdf\n3000 B"), RnViews.texts(reader(pdf)));
        // The label gives downloaded over total size: 3000 / 1024 ≈ 2.93, shown as 2.9KB on both
        // sides.
        assertEquals("已下载 2.9KB/2.9KB", RnViews.texts(pdf.findViewById(R.id.download_size)).get(0));
        // Progress is hidden once the download has finished.
        assertEquals(View.GONE, pdf.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void failedDownloadShowsTheErrorAndReloadFetchesItAgain() throws Exception {
        published = false;
        RnViews rn = new RnViews();
        View pdf = rn.show(rn.create("RCTPdf", 2, JavaOnlyMap.of("path", base + "late.pdf")), -1, -1);
        View error = pdf.findViewById(R.id.rl_error);
        assertTrue(RnViews.await(() -> error.getVisibility() == View.VISIBLE, 5000));
        assertEquals(null, reader(pdf).getOpenedFile());

        published = true;
        pdf.findViewById(R.id.tv_reload).performClick();
        // Checked right after the click, without waiting: the reload hides the error before its
        // request is answered.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(RnViews.await(() -> reader(pdf).getOpenedFile() != null, 5000));
        assertEquals("late.pdf", reader(pdf).getOpenedFile().getName());
    }

    @Test
    public void refusedDownloadFreesItsConnectionForTheReload() throws Exception {
        // Handler threads add to this list while the test thread reads it.
        List<Integer> clientPorts = new CopyOnWriteArrayList<>();
        server.createContext("/gone/", exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            exchange.sendResponseHeaders(404, 9);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not found".getBytes());
            }
        });
        RnViews rn = new RnViews();
        View pdf = rn.show(rn.create("RCTPdf", 3, JavaOnlyMap.of("path", base.replace("/docs/", "/gone/") + "old.pdf")), -1, -1);
        View error = pdf.findViewById(R.id.rl_error);
        assertTrue(RnViews.await(() -> error.getVisibility() == View.VISIBLE, 5000));
        pdf.findViewById(R.id.tv_reload).performClick();
        // The click hid the error layout, so seeing it again means the reload's request failed as
        // well.
        assertTrue(RnViews.await(() -> error.getVisibility() == View.VISIBLE, 5000));
        // the refused answer was closed, so its connection went back to the pool and the reload came over it
        assertEquals(Arrays.asList(clientPorts.get(0), clientPorts.get(0)), clientPorts);
    }

    @Test
    public void cancelledDownloadClosesItsFile() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        server.createContext("/slow/", exchange -> {
            exchange.sendResponseHeaders(200, document.length);
            // Sends 1000 of the 3000 announced bytes and flushes them, which leaves the download
            // open midway.
            exchange.getResponseBody().write(document, 0, 1000);
            exchange.getResponseBody().flush();
            try {
                // Holds the exchange until the test has cancelled, or for 5 seconds at most.
                cancelled.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        RnViews rn = new RnViews();
        View pdf = rn.show(rn.create("RCTPdf", 4, JavaOnlyMap.of("path", base.replace("/docs/", "/slow/") + "big.pdf")), -1, -1);
        // Waits until the size label reports 1000B received.
        assertTrue(RnViews.await(() -> RnViews.texts(pdf.findViewById(R.id.download_size)).get(0).startsWith("已下载 1000B/"), 5000));
        pdf.findViewById(R.id.cancel).performClick();
        assertTrue(RnViews.await(() -> pdf.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE, 5000));
        // Lets the handler close its exchange now instead of waiting out its 5 seconds.
        cancelled.countDown();
        // no descriptor of the process still holds the partly written file
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // Each /proc/self/fd entry is a link to a file this process holds open;
            // getCanonicalPath resolves it to that file.
            assertFalse(fd.getCanonicalPath().endsWith("temp_big.pdf"));
        }
    }
}
