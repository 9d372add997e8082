package com.evvimex.cloud.dropbox;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.evvimex.MainView;
import com.evvimex.cloud.CloudProvider;
import com.evvimex.custom_controls.CloudLocalButton;
import com.evvimex.custom_controls.ToggleBtn;
import com.dropbox.client2.a_2;

/**
 * The cloud storage link of the main screen. Signing in shows the cloud toggle buttons and switches
 * the screen to the cloud list. It is also the confirm callback of the account dialog (OK signs
 * out) and the connection that hands the main screen to the download and upload services.
 */
public class CloudSession extends CloudProvider
implements DialogInterface.OnClickListener, ServiceConnection
{
    /**
     * The linked client that the tasks and services use; null while the screen is away.
     */
    public static a_2 apiClient;
    /**
     * The client itself, kept while the app runs; thumbnails are loaded through it.
     */
    public static a_2 dropboxApi;
    private final MainView mainView;
    private final ToggleBtn cloudToggle;
    private final CloudLocalButton cloudLocalButton;

    public CloudSession(MainView mainView, ToggleBtn cloudToggle, CloudLocalButton cloudLocalButton)
    {
        super(mainView);
        this.mainView = mainView;
        this.cloudToggle = cloudToggle;
        this.cloudLocalButton = cloudLocalButton;
        if (dropboxApi == null) {
            dropboxApi = new a_2();
        }
    }

    public boolean isAuthenticated()
    {
        // The stand-in cloud is a local folder, so signing in needs no page or network and
        // always succeeds.
        this.authorized = true;
        linkAccount();
        if (this.cloudToggle != null) {
            this.cloudToggle.setVisibility(View.VISIBLE);
        }
        // The button is clicked from unchecked, so its listener always switches to the cloud.
        if (this.cloudLocalButton != null)
        {
            this.cloudLocalButton.setVisibility(View.VISIBLE);
            this.cloudLocalButton.setChecked(false);
            this.cloudLocalButton.performClick();
        }
        return this.authorized;
    }

    public void linkAccount()
    {
        if (this.authorized) {
            apiClient = dropboxApi;
        }
    }

    public void disconnect()
    {
        apiClient = null;
    }

    /**
     * OK in the account dialog signs out and returns to the local list.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        this.authorized = false;
        disconnect();
        if ((this.cloudLocalButton != null) && (this.cloudLocalButton.isChecked())) {
            this.cloudLocalButton.performClick();
        }
        if (this.cloudLocalButton != null) {
            this.cloudLocalButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the main screen to a bound download or upload service. The binding stays while the
     * screen lives, so a later start finds the service with the screen already set.
     */
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        if (binder instanceof DownloaderBinder) {
            ((DownloaderBinder)binder).getService().setMainView(this.mainView);
        } else if (binder instanceof UploadBinder) {
            ((UploadBinder)binder).getService().setMainView(this.mainView);
        }
    }

    public void onServiceDisconnected(ComponentName name) {}
}
