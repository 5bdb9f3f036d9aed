/*
 * Downloads one URL into memory and reports each stage to listeners. Each pass of run validates
 * the URL, opens a fresh connection, turns any exception into an error code, retries transient
 * failures after a 500 ms pause, follows 3xx redirects by rewriting the request URL, and finally
 * reads a 200 body in 4 KB chunks into a byte array. Every path out of run sets status 3
 * (completed) or 5 (failed) and announces it. The static limits allow 2 retries, 6 redirects and a
 * 30 second window measured from the start of run.
 */
package com.tencent.mtt.engine.task;

import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.http.CountingInputStream;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTaskFactory;
import com.tencent.mtt.engine.http.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class DownloadTask2 extends BaseTask
{
  private static int maxRetries;
  private static int maxRedirects;
  private static int timeoutMs;
  private byte[] responseData;
  private String url;
  /**
   * Taken from Content-Length; when it is not positive, getProgress reports -1.
   */
  private long totalBytes;
  private long downloadedBytes;
  private long lastProgressTime;
  private int priority;

  public DownloadTask2(String url, TaskListener listener)
  {
    this(url, listener, false);
  }

  /**
   * The listener is registered before run can start, so it hears every event; useRefererFallback
   * is passed to the request as is.
   */
  public DownloadTask2(String url, TaskListener listener, boolean useRefererFallback)
  {
    this.totalBytes = 0L;
    this.downloadedBytes = 0L;
    this.priority = 1;
    this.kind = -1;
    this.url = url;
    this.request = new HttpRequest();
    this.request.setUrl(url);
    this.request.setRequestMode((byte) 0);
    this.request.useRefererFallback = useRefererFallback;
    addListener(listener);
  }

  public int getPriority()
  {
    return this.priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public byte[] getData()
  {
    return this.responseData;
  }

  public int getProgress()
  {
    // Multiplying before dividing keeps precision: 2,500 of 10,000 bytes gives 250,000 / 10,000 =
    // 25.
    return this.totalBytes > 0L ? (int)(this.downloadedBytes * 100L / this.totalBytes) : -1;
  }

  @Override
  public String getUrl()
  {
    return this.url;
  }

  /**
   * run checks the cancelled flag after each request and before reading the body, ending with
   * status 5; the status 6 sent here reaches listeners as a failure only with failOnCancel set.
   */
  @Override
  public void cancel()
  {
    this.cancelled = true;
    setResponse(null);
    this.status = 6;
    notifyCurrentStatus();
  }

  @Override
  public void run()
  {
    // Shared by all passes, so redirects and retries together count against the time window.
    long startTime = System.currentTimeMillis();
    int retries = 0;
    int redirects = 0;
    int running = 1;
    while (running != 0)
    {
      closeConnection();
      if (!UrlUtils.isValidUrl(this.request.getUrl()))
      {
        this.status = 5;
        notifyCurrentStatus();
        break;
      }
      this.connection = HttpTaskFactory.create(1, 0);
      removeFlag(4);
      HttpResponse2 response = null;
      // Error codes: 0 success, 1 NetworkException, 2 other IOException, 3 unknown host, 4
      // timeout, 7 file not found, 8 any other exception or a missing status code.
      int error;
      try
      {
        response = this.connection.execute(this.request);
        setResponse(response);
        this.totalBytes = response.getContentLength();
        error = 0;
      }
      catch (NetworkException e)
      {
        this.connection.close();
        error = 1;
      }
      catch (UnknownHostException e)
      {
        this.connection.close();
        error = 3;
      }
      catch (SocketTimeoutException e)
      {
        this.connection.close();
        error = 4;
      }
      catch (FileNotFoundException e)
      {
        this.connection.close();
        error = 7;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.connection.close();
        error = 2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.connection.close();
        error = 8;
      }
      Integer statusCode;
      if (response == null)
        statusCode = null;
      else
        statusCode = response.getStatusCode();
      if ((error == 0) && (statusCode == null))
        error = 8;
      if (this.cancelled)
      {
        closeConnection();
        this.status = 5;
        notifyCurrentStatus();
        break;
      }
      // retry failed requests, but only a few times and within the time limit
      if ((error != 1) && ((error != 0) || (statusCode == null) || (statusCode.intValue() == -1)))
      {
        long now = System.currentTimeMillis();
        // Error 7 is never retried, and error 1 skips this block; with maxRetries 2 a timing-out
        // host gets three attempts. When no retry is allowed, the pass goes on with whatever
        // response exists.
        if ((error != 7) && (retries < maxRetries) && ((int)(now - startTime) < timeoutMs))
        {
          try
          {
            Thread.sleep(500L);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          retries++;
          continue;
        }
      }
      CountingInputStream body = null;
      // Only a 200 reply yields a body; any other code, including a redirect past the limit,
      // leaves body null and the task ends as failed.
      if ((statusCode != null) && (statusCode.intValue() == 200))
      {
        body = response.getBody();
      }
      else if ((statusCode != null) && (statusCode.intValue() >= 300) && (statusCode.intValue() <= 307))
      {
        // A redirect without a Location header fails the task. The
        // resolved URL is not normalized here, unlike WifiVerifyTask.
        String location = response.getLocation();
        if (location == null)
        {
          closeConnection();
          this.status = 5;
          notifyCurrentStatus();
          break;
        }
        if (redirects < maxRedirects)
        {
          HttpRequest request = this.request;
          String currentUrl = this.request.getUrl();
          // Resolving against the current URL lets relative Location values work; the next pass
          // reuses the request, and redirects do not use up retries.
          request.setUrl(UrlUtils.resolveUrl(currentUrl, location));
          this.request.setRequestMode((byte) 0);
          redirects++;
          continue;
        }
      }
      this.status = 1;
      if (this.cancelled)
      {
        closeConnection();
        this.status = 5;
        notifyCurrentStatus();
        break;
      }
      int success = 0;
      if (body != null)
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
          byte[] buffer = new byte[4096];
          while (true)
          {
            int count = body.read(buffer, 0, buffer.length);
            // A read returning zero or less is taken as the end of the body.
            if (count <= 0)
              break;
            out.write(buffer, 0, count);
            this.downloadedBytes += count;
            long l = System.currentTimeMillis();
            // report progress at most once per second
            if ((!this.cancelled) && (l - this.lastProgressTime > 1000L))
            {
              this.lastProgressTime = l;
              this.status = 2;
              notifyCurrentStatus();
            }
          }
          out.flush();
          // responseData is set only after the whole body has been read.
          this.responseData = out.toByteArray();
          out.close();
          success = 1;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (OutOfMemoryError oom)
        {
          // Running out of memory while buffering asks the engine to free memory; success stays 0,
          // so the task fails.
          AppEngine.getInstance().releaseMemory(0);
        }
        finally
        {
          closeConnection();
        }
      }
      // Covers every pass and pause since run began.
      this.elapsedMillis = (int)(System.currentTimeMillis() - startTime);
      if (success != 0)
        this.status = 3;
      else
        this.status = 5;
      notifyCurrentStatus();
      running = 0;
    }
  }

  static
  {
    // timeoutMs bounds the time elapsed since run began, not each request.
    maxRetries = 2;
    maxRedirects = 6;
    timeoutMs = 30000;
  }
}
