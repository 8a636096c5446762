// Stand-in for the Tencent GDT ad SDK, which no registry serves: the code only holds a field of
// this type (no ad ever loads), so no members.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
}
