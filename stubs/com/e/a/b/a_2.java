// Stand-in for the image loader's obfuscated DefaultConfigurationFactory: the real UIL factory makes the file-name generator.
package com.e.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

public class a_2 extends DefaultConfigurationFactory {
    public static FileNameGenerator b() { return createFileNameGenerator(); }
}
