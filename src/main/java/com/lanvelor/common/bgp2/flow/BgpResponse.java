/*
 * Result passed to BgpBack; BgpClient sets msg when no response came.
 */
package com.lanvelor.common.bgp2.flow;

public class BgpResponse {
    public String msg;
}
