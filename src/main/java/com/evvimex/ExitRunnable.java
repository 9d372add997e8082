package com.evvimex;

// Referenced classes of package com.evvimex:
//            MainView

class ExitRunnable
    implements Runnable
{

    final MainView owner;

    /**
     * Ends the process at once; no Activity lifecycle callbacks run.
     */
    public void run()
    {
        System.exit(0);
    }

    ExitRunnable(MainView mainview)
    {
        owner = mainview;
    }
}
