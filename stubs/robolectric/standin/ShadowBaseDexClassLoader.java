// Stand-in for Android's dex loading, which Robolectric lacks: the jar given as the dex path is opened in a
// URLClassLoader under the given parent, and classes are found there.
package standin;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private URLClassLoader jar;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
            throws MalformedURLException {
        // dexPath is taken as one jar, not a ':'-separated list as on Android; librarySearchPath
        // is ignored.
        this.jar = new URLClassLoader(new URL[]{new File(dexPath).toURI().toURL()}, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return this.jar.loadClass(name);
    }
}
