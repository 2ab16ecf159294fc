// Stand-in for timessquare's obfuscated OnDateSelectedListener: a(Date) selected, b(Date) unselected.
package com.squareup.timessquare;

import java.util.Date;

public interface j {
    void a(Date date);

    void b(Date date);
}
