/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cyvator.zhuishu.publics;

public class BaiduTTSListener {
}
