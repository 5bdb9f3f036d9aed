package com.tencent.mtt.engine.task;

import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.http.CountingInputStream;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTaskFactory;
import com.tencent.mtt.engine.http.NetworkException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Checks Wi-Fi access by fetching a fixed URL and looking for the exact text "verify-wifi" in the
 * body; isVerified reports the result after run ends.
 */
public class WifiVerifyTask extends BaseTask
{
  private static int maxRetries;
  private static int maxRedirects;
  private boolean verified;

  public WifiVerifyTask()
  {
    this.verified = false;
    this.request = new HttpRequest();
    this.request.setUrl("http://imtt.qq.com/?p=verify");
    this.request.setRequestMode((byte) 0);
  }

  /**
   * Each call sees only one read chunk, so the marker is matched only when a single read returns
   * exactly those bytes, and it decodes with the platform default charset.
   */
  private void verifyResponse(byte[] paramArrayOfByte)
  {
    if ("verify-wifi".equals(new String(paramArrayOfByte)))
      this.verified = true;
  }

  public boolean isVerified()
  {
    return this.verified;
  }

  @Override
  public void cancel()
  {
    // Guarded so that repeated cancels notify listeners only once.
    if (!this.cancelled)
    {
      this.cancelled = true;
      setResponse(null);
      this.status = 6;
      notifyCurrentStatus();
    }
  }

  @Override
  public void run()
  {
    long startTime = System.currentTimeMillis();
    int retries = 0;
    int redirects = 0;
    int running = 1;
    // Every retry or redirect goes round this loop again with a fresh connection; it ends by
    // returning or by falling through to the failure status below.
    while (running != 0)
    {
      closeConnection();
      this.connection = HttpTaskFactory.create(1, 0);
      if (this.request.isSpecialCategory())
        this.connection.setReadTimeout(30000);
      // Status 0 is announced once per run, not again on each retry.
      if (retries == 0)
      {
        this.status = 0;
        notifyCurrentStatus();
      }
      HttpResponse2 localHttpResponse2 = null;
      int error;
      try
      {
        localHttpResponse2 = this.connection.execute(this.request);
        setResponse(localHttpResponse2);
        error = 0;
      }
      catch (NetworkException localNetworkException)
      {
        localNetworkException.printStackTrace();
        error = 1;
        this.connection.close();
      }
      catch (UnknownHostException localUnknownHostException)
      {
        localUnknownHostException.printStackTrace();
        error = 3;
        this.connection.close();
      }
      catch (SocketTimeoutException localSocketTimeoutException)
      {
        localSocketTimeoutException.printStackTrace();
        error = 4;
        this.connection.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        this.connection.close();
        error = 2;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        this.connection.close();
        error = 8;
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        this.connection.close();
        this.status = 5;
        notifyCurrentStatus();
        return;
      }
      Integer localInteger;
      if (localHttpResponse2 == null)
        localInteger = null;
      else
        localInteger = localHttpResponse2.getStatusCode();
      // A request that raised no exception but has no status code is treated as a generic failure
      // (8).
      if ((error == 0) && (localInteger == null))
        error = 8;
      if (this.cancelled)
      {
        closeConnection();
        this.status = 6;
        notifyCurrentStatus();
        return;
      }
      // retry failed requests, but only a few times and within one minute
      if ((error != 1) && ((error != 0) || (localInteger == null) || (localInteger.intValue() == -1)))
      {
        long now = System.currentTimeMillis();
        if ((error != 7) && (retries < maxRetries) && ((int)(now - startTime) < 60000))
        {
          try
          {
            Thread.sleep(500L);
          }
          catch (Exception localException3)
          {
            localException3.printStackTrace();
          }
          retries++;
          continue;
        }
      }
      // Codes 300 to 307 are followed only when a Location header exists. The new URL is resolved
      // against the current one and normalized. After maxRedirects hops the task stops with error
      // 5.
      if ((localHttpResponse2 != null) && (localInteger != null) && (localInteger.intValue() >= 300) && (localInteger.intValue() <= 307))
      {
        String str1 = localHttpResponse2.getLocation();
        if (str1 != null)
        {
          if (redirects < maxRedirects)
          {
            HttpRequest localHttpRequest = this.request;
            String str2 = this.request.getUrl();
            localHttpRequest.setUrl(UrlUtils.normalizeUrl(UrlUtils.resolveUrl(str2, str1)));
            this.request.setRequestMode((byte) 0);
            redirects++;
            continue;
          }
          error = 5;
        }
      }
      CountingInputStream localCountingInputStream;
      // A body is read only on success; every other path leaves the stream null and ends in status
      // 5.
      if ((error == 0) && (localHttpResponse2.getBody() != null))
      {
        if (!this.request.isSpecialCategory())
        {
          this.status = 1;
          notifyCurrentStatus();
        }
        localCountingInputStream = localHttpResponse2.getBody();
      }
      else if (this.connection.getResponse() != null)
      {
        Integer localInteger1 = this.connection.getResponse().getStatusCode();
        if ((localInteger1 != null) && (localInteger1.intValue() > 0))
        {
          localInteger1.intValue();
          localCountingInputStream = null;
        }
        else
        {
          localCountingInputStream = null;
        }
      }
      else
      {
        localCountingInputStream = null;
      }
      if (localCountingInputStream != null)
      {
        try
        {
          byte[] arrayOfByte1 = new byte[4096];
          // Reading stops at end of stream, on a zero-length read, or on cancel, and still reports
          // status 3 (completed) even if the marker was never seen.
          while (!this.cancelled)
          {
            int n = localCountingInputStream.read(arrayOfByte1, 0, arrayOfByte1.length);
            if ((n <= 0) || (this.cancelled))
              break;
            byte[] arrayOfByte2 = new byte[n];
            System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, n);
            verifyResponse(arrayOfByte2);
          }
          this.elapsedMillis = (int)(System.currentTimeMillis() - startTime);
          this.status = 3;
          notifyCurrentStatus();
          return;
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
          this.status = 5;
          notifyCurrentStatus();
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          localOutOfMemoryError.printStackTrace();
          this.status = 5;
          notifyCurrentStatus();
        }
        finally
        {
          // Runs on success too, after the return above, so the connection is always released.
          closeConnection();
        }
      }
      running = 0;
    }
    this.status = 5;
    notifyCurrentStatus();
  }

  /**
   * Two retries after the first attempt, so at most three tries; at most six redirects.
   */
  static
  {
    maxRetries = 2;
    maxRedirects = 6;
  }
}
