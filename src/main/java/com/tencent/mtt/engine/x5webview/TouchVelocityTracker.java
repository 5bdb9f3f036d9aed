/*
 * Keeps a bounded list of recent touch samples and derives an average velocity and an average
 * movement angle from them. addMovement appends samples and drops the oldest once there are more
 * than the larger of the two sample counts. compute reads the newest samples to set velocityX,
 * velocityY and angle, which stay as they are until the next compute or reset. An offset from
 * setOffset joins the velocity average as one extra term.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.ListIterator;

public class TouchVelocityTracker {
	private int angleSampleCount;
	private int velocitySampleCount;
	private int maxAgeMillis;

	private int maxSamples;

	private LinkedList samples;
	private double angle;
	private float velocityX;
	private float velocityY;

	private int offsetX;
	private int offsetY;

	public TouchVelocityTracker(int angleSampleCount, int velocitySampleCount, int maxAge) {
		samples = new LinkedList();

		offsetX = 0;
		offsetY = 0;

		this.angleSampleCount = angleSampleCount;
		this.velocitySampleCount = velocitySampleCount;
		maxSamples = Math.max(angleSampleCount, velocitySampleCount);
		maxAgeMillis = maxAge;
	}

	public double getAngle() {
		return angle;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public void reset() {
		angle = 0.0;
		velocityX = (velocityY = 0.0F);
		samples.clear();
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void addMovement(MotionEvent event) {
		TouchPoint point = new TouchPoint();

		point.x = event.getX();
		point.y = event.getY();
		point.time = event.getEventTime();

		samples.add(point);
		// With counts 3 and 5, the sixth point evicts the first.
		if (samples.size() > maxSamples)
			samples.remove(0);
	}

	public void compute(boolean computeVelocity, boolean computeAngle) {
		int sampleCount;
		float sumX;
		// The newest sample's time is the reference for the age checks; with no samples, the
		// current uptime is used instead.
		long lastTime = samples.isEmpty() ? SystemClock.uptimeMillis()
				: ((TouchPoint) samples.getLast()).time;
		if (computeVelocity) {
			float sumY;
			sampleCount = Math.min(samples.size(), this.velocitySampleCount);
			if (sampleCount > 1) {
				// Starts at the oldest of the last sampleCount points.
				ListIterator iterator = samples.listIterator(samples.size() - sampleCount);
				TouchPoint previous = (TouchPoint) iterator.next();
				int count = 0;
				int index = 0;
				sumX = 0.0f;
				sumY = 0.0f;
				while (index < (sampleCount - 1)) {
					TouchPoint current = (TouchPoint) iterator.next();
					long elapsed = current.time - previous.time;
					long age = lastTime - previous.time;
					// Skips intervals with elapsed time of zero or less, and intervals that start
					// more than maxAgeMillis before the newest sample; each kept pair adds its
					// speed in units per millisecond.
					if ((elapsed > 0L) && (age <= this.maxAgeMillis)) {
						sumX += (current.x - previous.x) / elapsed;
						sumY += (current.y - previous.y) / elapsed;
						++count;
					}
					previous = current;
					++index;
				}
				// The offset is read as a per-second velocity, so dividing by 1000 makes it per
				// millisecond. For example, two pairs summing 1.0 plus offsetX 500 give (1.0 +
				// 0.5) / 3 = 0.5, so velocityX is 500.
				if ((this.offsetX != 0) || (this.offsetY != 0)) {
					sumX += this.offsetX / 1000.0f;
					sumY += this.offsetY / 1000.0f;
					++count;
				}
				if (count > 0) {
					sumX /= count;
					sumY /= count;
				}
			} else {
				sumY = 0.0f;
				sumX = 0.0f;
			}
			// Scales the per-millisecond mean to per second.
			this.velocityX = (sumX * 1000.0f);
			this.velocityY = (sumY * 1000.0f);
		}
		if (computeAngle) {
			sampleCount = Math.min(samples.size(), this.angleSampleCount);
			// With fewer than two samples the angle is 90.
			double angleSum = 90.0;
			if (sampleCount > 1) {
				angleSum = 0.0;
				ListIterator iterator = samples.listIterator(samples.size() - sampleCount);
				TouchPoint previous = (TouchPoint) iterator.next();
				int index = 0;
				int count = 0;
				while (index < (sampleCount - 1)) {
					TouchPoint current = (TouchPoint) iterator.next();
					float dx = current.x - previous.x;
					float dy = current.y - previous.y;
					// Pairs without movement are skipped, and the angle from the x axis is folded
					// into 0 to 90 degrees. Horizontal moves give 0 and vertical moves give 90;
					// for example, dx 3 and dy 3 give atan(1), which is 45.
					if ((dx != 0.0f) || (dy != 0.0f)) {
						if (dx == 0.0f) {
							angleSum += 90.0;
						} else {
							angleSum += Math.toDegrees(Math.abs(Math.atan(dy / dx)));
						}
						++count;
					}
					previous = current;
					++index;
				}
				// If every pair was stationary, angleSum stays 0, so the angle becomes 0, not 90.
				if (count > 0) {
					angleSum /= count;
				}
			}
			angle = angleSum;
		}
	}
}
