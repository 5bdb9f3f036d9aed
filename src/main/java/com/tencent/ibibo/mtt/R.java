package com.tencent.ibibo.mtt;

public final class R {
}
