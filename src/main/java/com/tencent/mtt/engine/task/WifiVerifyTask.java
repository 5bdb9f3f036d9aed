/*
 * Fetches a fixed verification page and sets verified when a chunk of the reply equals an expected
 * marker string; isVerified reads the result after run. run follows the same pass structure as
 * DownloadTask2: a fresh connection per pass, exceptions mapped to error codes, up to 2 retries
 * within one minute, and up to 6 redirects whose targets are resolved and normalized. A readable
 * body is scanned chunk by chunk and ends in status 3; other paths end in status 5, or 6 when
 * cancelled.
 */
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
   * Each chunk is compared alone, so the marker counts only when one read returns it whole with
   * nothing else; the bytes are decoded with the platform default charset.
   */
  private void verifyResponse(byte[] chunk)
  {
    if ("verify-wifi".equals(new String(chunk)))
      this.verified = true;
  }

  public boolean isVerified()
  {
    return this.verified;
  }

  @Override
  public void cancel()
  {
    // Only the first call cancels and notifies.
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
    while (running != 0)
    {
      closeConnection();
      this.connection = HttpTaskFactory.create(1, 0);
      // Requests in the special category get a 30 second read timeout.
      if (this.request.isSpecialCategory())
        this.connection.setReadTimeout(30000);
      // Redirects leave retries at 0, so status 0 is announced again on each redirected pass.
      if (retries == 0)
      {
        this.status = 0;
        notifyCurrentStatus();
      }
      HttpResponse2 response = null;
      int error;
      try
      {
        response = this.connection.execute(this.request);
        setResponse(response);
        error = 0;
      }
      catch (NetworkException e)
      {
        e.printStackTrace();
        error = 1;
        this.connection.close();
      }
      catch (UnknownHostException e)
      {
        e.printStackTrace();
        error = 3;
        this.connection.close();
      }
      catch (SocketTimeoutException e)
      {
        e.printStackTrace();
        error = 4;
        this.connection.close();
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
      catch (OutOfMemoryError oom)
      {
        // Running out of memory during the request ends the task as failed at once, without a
        // retry.
        this.connection.close();
        this.status = 5;
        notifyCurrentStatus();
        return;
      }
      Integer statusCode;
      if (response == null)
        statusCode = null;
      else
        statusCode = response.getStatusCode();
      if ((error == 0) && (statusCode == null))
        error = 8;
      // Checked after every request, before any retry, redirect or read.
      if (this.cancelled)
      {
        closeConnection();
        this.status = 6;
        notifyCurrentStatus();
        return;
      }
      // retry failed requests, but only a few times and within one minute
      if ((error != 1) && ((error != 0) || (statusCode == null) || (statusCode.intValue() == -1)))
      {
        long now = System.currentTimeMillis();
        // Example: an unknown host gives three attempts with two 500 ms pauses, unless a minute
        // has passed first.
        if ((error != 7) && (retries < maxRetries) && ((int)(now - startTime) < 60000))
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
      // A 3xx without Location is treated as an ordinary reply; past six redirects, error 5 keeps
      // the body from being read.
      if ((response != null) && (statusCode != null) && (statusCode.intValue() >= 300) && (statusCode.intValue() <= 307))
      {
        String location = response.getLocation();
        if (location != null)
        {
          if (redirects < maxRedirects)
          {
            HttpRequest request = this.request;
            String currentUrl = this.request.getUrl();
            request.setUrl(UrlUtils.normalizeUrl(UrlUtils.resolveUrl(currentUrl, location)));
            this.request.setRequestMode((byte) 0);
            redirects++;
            continue;
          }
          error = 5;
        }
      }
      CountingInputStream body;
      // Status 1 is announced only for requests outside the special category.
      if ((error == 0) && (response.getBody() != null))
      {
        if (!this.request.isSpecialCategory())
        {
          this.status = 1;
          notifyCurrentStatus();
        }
        body = response.getBody();
      }
      else if (this.connection.getResponse() != null)
      {
        Integer responseStatus = this.connection.getResponse().getStatusCode();
        if ((responseStatus != null) && (responseStatus.intValue() > 0))
        {
          responseStatus.intValue();
          body = null;
        }
        else
        {
          body = null;
        }
      }
      else
      {
        body = null;
      }
      if (body != null)
      {
        try
        {
          byte[] buffer = new byte[4096];
          // Reading stops at the end of the stream or once cancellation is seen; either way status
          // 3 follows, and isVerified tells whether the marker appeared.
          while (!this.cancelled)
          {
            int n = body.read(buffer, 0, buffer.length);
            if ((n <= 0) || (this.cancelled))
              break;
            byte[] chunk = new byte[n];
            System.arraycopy(buffer, 0, chunk, 0, n);
            verifyResponse(chunk);
          }
          this.elapsedMillis = (int)(System.currentTimeMillis() - startTime);
          this.status = 3;
          notifyCurrentStatus();
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.status = 5;
          notifyCurrentStatus();
        }
        catch (OutOfMemoryError oom)
        {
          oom.printStackTrace();
          this.status = 5;
          notifyCurrentStatus();
        }
        finally
        {
          closeConnection();
        }
      }
      // A pass that did not return ends here, and the task is reported failed below.
      running = 0;
    }
    this.status = 5;
    notifyCurrentStatus();
  }

  static
  {
    maxRetries = 2;
    maxRedirects = 6;
  }
}
