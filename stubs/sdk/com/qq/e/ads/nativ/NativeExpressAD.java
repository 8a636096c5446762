// Stand-in for the Tencent GDT ad SDK, which no registry serves. Ads: the code only holds a
// field of this type and never loads one, so no members.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
}
