/*
 * Checks that StringResources fills its key table from the test server's language/en.json and
 * gives an empty string for a key the table lacks. The server reads its data from the folder
 * dataDir() returns, which here holds one file mapping "124" to "abc". update() loads
 * asynchronously, hence the await.
 */
package com.dralatro.vidosy.util;

import com.dralatro.vidosy.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringResourcesTest extends ServerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected File dataDir() {
        try {
            File language = new File(folder.getRoot(), "language");
            language.mkdirs();
            Files.write(new File(language, "en.json").toPath(), "{\"124\":\"abc\"}".getBytes(StandardCharsets.UTF_8));
            return folder.getRoot();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theKeyTableComesFromTheServerAndUnknownKeysAreEmpty() throws InterruptedException {
        StringResources.getInstance().update();
        await(() -> "abc".equals(StringResources.getInstance().getString(124)));
        assertEquals("", StringResources.getInstance().getString(117));
    }
}
