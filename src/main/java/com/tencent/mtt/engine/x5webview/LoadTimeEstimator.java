/*
 * Estimates how long a page load will take from the last three measured load times, kept
 * separately for slow and fast networks as reported by NetworkState. ProgressTracker calls
 * estimateTimeout when it restarts the bar, which stamps the start time, and recordSample when
 * loading begins, which measures the time since that stamp; the average sets the bar's ramp
 * duration.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.engine.http.NetworkState;

class LoadTimeEstimator {
  private static LoadTimeEstimator instance = null;
  private int networkType = 0;
  private long lastStart = 0L;
  private int sampleIndex = 0;
  private int[] samples = new int[3];

  private LoadTimeEstimator() {
    this.networkType = 0;
    this.lastStart = 0L;
    this.sampleIndex = 0;
    this.samples = new int[3];

    for(int i = 0; i < 3; ++i) {
      this.samples[i] = 0;
    }

  }

  public static LoadTimeEstimator getInstance() {
    if(instance == null) {
      instance = new LoadTimeEstimator();
    }

    return instance;
  }

  private int averageSample() {
    int sum = 0;
    int count = 0;

    for(int i = 0; i < 3; ++i) {
      if(this.samples[i] > 0) {
        ++count;
        sum += this.samples[i];
      }
    }

    return count > 0?sum / count:0;
  }

  private void clearSamples() {
    for(int i = 0; i < 3; ++i) {
      this.samples[i] = 0;
    }

    this.sampleIndex = 0;
  }

  int estimateTimeout() {
    this.lastStart = System.currentTimeMillis();
    int type = NetworkState.isSlowNetwork()?1:2;
    boolean diff = this.networkType != type;
    this.networkType = type;
    int timeout;
    // The first call always lands here because networkType starts at 0; switching between slow and
    // fast discards the other class's samples and falls back to 15000 ms or 3000 ms.
    if(diff) {
      timeout = this.networkType == 1?15000:3000;
      this.clearSamples();
    } else {
      timeout = this.averageSample();
      if(timeout <= 0) {
        timeout = 0;
      }
    }

    return timeout;
  }

  void recordSample() {
    int sample = (int)(System.currentTimeMillis() - this.lastStart);
    int avg = this.averageSample();
    int def = this.networkType == 1?15000:3000;
    // Caps outliers at three times the average, e.g. average 2000 gives cap 6000, so a 9000 ms
    // load is stored as 6500 after the 500 ms pad; runs of 100 ms or less are dropped.
    int max = avg == 0?3 * def:avg * 3;
    if(sample > 100) {
      if(sample > max) {
        sample = max;
      }

      this.samples[this.sampleIndex] = sample + 500;
      this.sampleIndex = ++this.sampleIndex % 3;
    }

  }
}
