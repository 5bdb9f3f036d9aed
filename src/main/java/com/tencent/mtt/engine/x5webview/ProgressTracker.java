/*
 * Animates the load progress bar over wall-clock time. The transition events, which
 * setProgressPercent maps percentages onto, switch between a ramp toward 80%, a slow crawl capped
 * at 98%, a fill driven by fadePercent, and an accelerating sweep that fades out and then calls
 * the ready listener. Each tick advances the current phase, reposts itself through ProgressHandler
 * every 25 ms until the bar idles or parks at 98%, and invalidates the attached ProgressBarView.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;

public class ProgressTracker {
  private int maxValue = 0;
  private Handler handler = new ProgressHandler(this);
  /**
   * -1 before any event, 0 after dismiss, 1 after start, 2 while finishing; start calls begin only
   * when leaving state 0.
   */
  private byte state = -1;
  private int fadePercent = 0;
  private int percent;
  private int startPercent = 10;
  private int targetPercent = 80;
  private float elapsedProgress;
  private float startProgress;
  private int alpha = 255;
  private float progress;
  private float fadeStartProgress;
  private long lastTime;
  private float slowThreshold;
  private int durationMs = 2000;
  /**
   * 4 idle, 0 ramp, 2 crawl, 3 parked at 98% with no repost, 1 fading sweep, 5 then 6 fill by
   * fadePercent.
   */
  private byte phase = 4;
  private float speed;
  private float acceleration;
  private float fastSpeed;
  private float fadeRatio = 0.4F;
  private ReadyCallback listener;
  private ProgressBarView indicator;

  private void reset() {
    this.fadePercent = 0;
    this.phase = 4;
    this.resetProgress();
    this.tick();
  }

  private void startFinishing() {
    this.state = 2;
    this.phase = 5;
    this.alpha = 255;
    this.lastTime = System.currentTimeMillis();
    this.tick();
  }

  private void dismiss() {
    if(this.state != 0) {
      this.state = 0;
      this.restartProgress();
    }

  }

  private void start() {
    if(this.state == 0) {
      this.begin();
    }

    this.state = 1;
  }

  private void resetProgress() {
    this.percent = this.startPercent;
    // Integer math, e.g. 10% of maxValue 1000 gives 100; until setMaxValue is called, maxValue is
    // 0 and every position stays 0.
    this.startProgress = (float)(this.percent * this.maxValue / 100);
    this.progress = this.startProgress;
    this.alpha = 255;
    this.lastTime = System.currentTimeMillis();
  }

  public byte getPhase() {
    return this.phase;
  }

  public float getProgress() {
    return this.progress;
  }

  public int getAlpha() {
    return this.alpha;
  }

  public void restartProgress() {
    // A zero estimate keeps the previous duration, so durationMs never becomes 0 and the divisions
    // in tick stay defined.
    int estimate = LoadTimeEstimator.getInstance().estimateTimeout();
    if(estimate > 0) {
      this.durationMs = estimate;
    }

    if(this.phase != 5 || this.phase != 6 || this.phase != 7) {
      this.percent = this.startPercent;
      this.startProgress = (float)(this.percent * this.maxValue / 100);
      this.progress = this.startProgress;
      this.phase = 0;
      this.alpha = 255;
      this.lastTime = System.currentTimeMillis();
      if(this.indicator != null) {
        this.indicator.setVisible(true);
      }

      this.tick();
    }

  }

  public void transition(byte event) {
    switch(event) {
    case 0:
      this.dismiss();
      break;
    case 1:
      this.start();
      break;
    case 2:
      this.startFinishing();
      break;
    case 3:
      this.reset();
    }

  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  public void setProgressPercent(int percent, boolean isRendering) {
    // While rendering, 0 starts the fill, 100 or more returns to idle and values in between set
    // the fill fraction; otherwise only 100 or more matters, starting the sweep if the tracker was
    // dismissed.
    if(isRendering) {
      if(percent == 0) {
        this.transition((byte)2);
      } else if(percent >= 100) {
        this.transition((byte)3);
      } else {
        this.setFadePercent(percent);
      }
    } else if(percent >= 100) {
      this.transition((byte)1);
      this.tick();
    }

  }

  public void setFinishListener(ReadyCallback f) {
    this.listener = f;
  }

  public void setIndicator(ProgressBarView indicator) {
    this.indicator = indicator;
  }

  public byte getState() {
    return this.state;
  }

  public void begin() {
    LoadTimeEstimator.getInstance().recordSample();
    this.lastTime = System.currentTimeMillis();
    this.startProgress = this.progress;
    this.elapsedProgress = this.progress;
    this.phase = 1;
    // With maxValue 1000 and durationMs 2000: remain 70, slowThreshold 700, speed 0.35 px/ms,
    // fastSpeed 8 * 700 / 3000 ≈ 1.87 px/ms, and acceleration ≈ 1.52 added per 100 ms, so full
    // speed comes after about 100 ms.
    float remain = (float)(this.targetPercent - this.startPercent);
    this.slowThreshold = (float)((int)((float)this.maxValue * 0.7F));
    this.fastSpeed = 8.0F * ((float)this.maxValue * remain / 100.0F) / 3000.0F;
    this.speed = (float)this.maxValue * remain / 100.0F / (float)this.durationMs;
    this.acceleration = (this.fastSpeed - this.speed) * 100.0F / 100.0F;
    this.tick();
  }

  public void setFadePercent(int percent) {
    this.fadePercent = percent;
  }

  protected void tick() {
    if(this.phase != 4) {
      long currentTime = System.currentTimeMillis();
      if(this.percent >= 100) {
        this.resetProgress();
        this.phase = 4;
      } else if(this.phase == 0 && this.percent >= this.targetPercent) {
        this.lastTime = currentTime;
        this.startProgress = this.progress;
        this.phase = 2;
      } else if(this.phase == 2) {
        int remain = this.targetPercent - this.startPercent;
        long elapsed = currentTime - this.lastTime;
        if(this.percent < 98) {
          this.percent = this.startPercent + (int)(remain * elapsed / this.durationMs);
        }

        if(this.percent > 98) {
          this.percent = 98;
        }

        int limit = 98 * this.maxValue / 100;
        if(this.progress < (float)limit) {
          // Crawls at about an eighth of the ramp's rate from where the ramp stopped, clamped
          // below to 98% of maxValue.
          this.progress = (float)(elapsed * (remain * this.maxValue / 800) / this.durationMs) + this.startProgress;
        }

        if(this.progress > (float)limit) {
          this.progress = (float)limit;
        }
      } else if(this.phase == 1) {
        long elapsed = currentTime - this.lastTime;
        if(this.progress < (float)this.maxValue) {
          this.progress += this.speed * (float)elapsed;
          if(this.progress > (float)this.maxValue) {
            this.progress = (float)this.maxValue;
          }
        }

        // Keeps growing after progress is clamped at maxValue, so the fade still completes.
        this.elapsedProgress += this.speed * (float)elapsed;
        if(this.speed < this.fastSpeed) {
          this.speed += (float)elapsed * this.acceleration / 100.0F;
          if(this.speed > this.fastSpeed) {
            this.speed = this.fastSpeed;
          }
        }

        // Fading begins after fadeRatio of slowThreshold has been swept, e.g. 280 of 700 px, and
        // alpha falls linearly over the remaining 420 px, reaching 0 at 700 px past the start.
        if(this.elapsedProgress - this.startProgress > this.fadeRatio * this.slowThreshold) {
          this.alpha = 255 - (int)((this.elapsedProgress - this.startProgress - this.fadeRatio * this.slowThreshold) / ((1.0F - this.fadeRatio) * this.slowThreshold) * 255.0F);
        }

        this.lastTime = currentTime;
        if(this.alpha <= 0) {
          this.resetProgress();
          this.alpha = 0;
          this.phase = 4;
          if(this.listener != null) {
            this.listener.onReady();
          }
        }
      } else if(this.phase == 0) {
        int remain = this.targetPercent - this.startPercent;
        long elapsed = currentTime - this.lastTime;
        // After 1000 of 2000 ms with maxValue 1000: percent 10 + 35 = 45 and progress 350 + 100 =
        // 450; at percent 80 the next tick switches to the crawl.
        this.percent = this.startPercent + (int)(remain * elapsed / this.durationMs);
        this.progress = (float)(elapsed * (remain * this.maxValue / 100) / this.durationMs) + this.startProgress;
      } else if(this.phase == 5) {
        this.phase = 6;
        this.fadePercent = 0;
        this.fadeStartProgress = this.progress;
      } else if(this.phase == 6) {
        // fadePercent 50 with fadeStartProgress 400 and maxValue 1000 gives 700.
        this.progress = this.fadeStartProgress + (this.maxValue - this.fadeStartProgress) * (float)this.fadePercent / 100.0F;
      }

      // The clamp above makes progress hit the 98% limit exactly, so the crawl parks without
      // reposting; every other phase, even one just set to idle, posts one more tick.
      if(this.phase == 2 && this.progress == (float)(98 * this.maxValue / 100)) {
        this.phase = 3;
      } else {
        this.handler.removeMessages(100);
        this.handler.sendEmptyMessageDelayed(100, 25L);
      }
    }

    if(this.indicator != null) {
      this.indicator.invalidateFull();
    }

  }
}
