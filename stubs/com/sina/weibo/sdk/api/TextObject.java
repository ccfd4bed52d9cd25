// Stand-in for the Weibo SDK's text object (com.sina.weibo.sdk.api), which no registry serves.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
