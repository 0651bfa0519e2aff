// Stand-in for the GeTui push SDK's command result (com.igexin.sdk.message.GTCmdMessage): the app only receives it, reading nothing.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
