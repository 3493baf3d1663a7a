/*
 * Stand-in for the QQ SDK's token (part of the QQ stand-in): the app only passes it on.
 */
package com.tencent.connect.auth;

public class QQToken {
}
