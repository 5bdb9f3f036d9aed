package com.tencent.mtt.engine.tasks;

// $FF: synthetic class
class b {}
