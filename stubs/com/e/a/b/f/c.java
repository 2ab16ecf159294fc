// Stand-in for the image loader's obfuscated PauseOnScrollListener: the real UIL PauseOnScrollListener.
package com.e.a.b.f;

import com.e.a.b.g_2;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class c extends PauseOnScrollListener {
    public c(g_2 loader, boolean pauseOnScroll, boolean pauseOnFling) { super(loader, pauseOnScroll, pauseOnFling); }
}
