/*
 * Tries a URL through the caller's IBgpRequest, first as given and then, when its host matches the
 * configured main host case-insensitively, on the BGP host. Each attempt gets its own Attempt, and
 * the running thread waits on its latch until the request answers, so attempts never overlap. With
 * async off the caller's thread waits, so the IBgpRequest must answer before doRequest returns or
 * from another thread.
 */
package com.lanvelor.common.bgp2.flow;

import android.content.Context;
import android.net.Uri;

import com.lanvelor.common.bgp2.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Host fallback: hands the URL, then the same URL on the BGP host, to the caller's IBgpRequest
 * one attempt at a time until one succeeds or is cancelled.
 */
public class BgpClient {
    private static boolean sNeedLogErrMsg = true;
    private static HostInfo sHostInfo;

    public static void init(Context context) {
        // Nothing to prepare: every attempt goes through the caller's IBgpRequest.
    }

    public static void setNeedLogErrMsg(boolean needLogErrMsg) {
        sNeedLogErrMsg = needLogErrMsg;
    }

    public static void setHostHostInfo(HostInfo hostInfo) {
        sHostInfo = hostInfo;
    }

    public static void request(final BgpParam param, final BgpBack finalBack, final IBgpRequest request) {
        // A synchronous request waits on the caller's thread.
        if (param.async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tryHosts(param, finalBack, request);
                }
            }).start();
        } else {
            tryHosts(param, finalBack, request);
        }
    }

    private static void tryHosts(BgpParam param, BgpBack finalBack, IBgpRequest request) {
        Attempt attempt = null;
        for (String url : candidates(param.url)) {
            attempt = new Attempt();
            request.doRequest(url, param, attempt);
            try {
                attempt.latch.await();
            } catch (InterruptedException e) {
                // An interrupt counts as a cancel, so no further host is tried.
                attempt.onBack(-2, "interrupted", null);
            }
            // Any code other than 1 and -2, such as 0, moves on to the next host.
            if (attempt.code == 1 || attempt.code == -2) {
                break;
            }
            if (sNeedLogErrMsg) {
                LogUtil.i("bgp fail " + url + ": " + attempt.msg);
            }
        }
        // Never null here, since candidates always holds the original URL.
        BgpResponse response = attempt.response;
        if (response == null) {
            response = new BgpResponse();
            response.msg = attempt.msg;
        }
        // Codes other than 1 and -2 are reported as -1, so a last answer of 0 ends as -1.
        finalBack.onBack(attempt.code == 1 ? 1 : attempt.code == -2 ? -2 : -1, attempt.msg, response);
    }

    private static List<String> candidates(String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        String host = Uri.parse(url).getHost();
        if (sHostInfo != null && host != null && host.equalsIgnoreCase(sHostInfo.mainHost)) {
            int i = url.indexOf(host);
            urls.add(url.substring(0, i) + sHostInfo.bgpHost + url.substring(i + host.length()));
        }
        return urls;
    }

    /** One attempt's answer; later answers for a finished attempt are ignored. */
    private static class Attempt implements BgpBack {
        final CountDownLatch latch = new CountDownLatch(1);
        int code;
        String msg;
        BgpResponse response;

        @Override
        public synchronized void onBack(int code, String msg, BgpResponse response) {
            // Only the first answer is kept; synchronized makes the check and store atomic across
            // threads.
            if (latch.getCount() > 0) {
                this.code = code;
                this.msg = msg;
                this.response = response;
                latch.countDown();
            }
        }
    }
}
