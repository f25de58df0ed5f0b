// Build step run by the JDK (java tools/Prebuild.java) from the Maven build: Maven puts no AAR on a
// class path, so this unpacks each AAR's classes, links the resources with Debian's aapt into R
// and an APK for Robolectric, and makes the school server stand-in's TLS keystore.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Builds one aapt command while walking the AARs, then runs it once. `unpack` spreads each AAR's
 * jars through `unzip`, copies its res/ tree and hands back its manifest package. `main` adds a
 * `-S` entry and that package to the command for each main-scope AAR that has resources. After
 * aapt, `main` writes the Robolectric config that points at the linked APK and makes the keystore.
 * `run` stops the whole step on the first tool that exits with a non-zero code.
 */
public class Prebuild {
    static final Path TARGET = Paths.get("target");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // `-m` with `-J` makes aapt write R sources into generated-sources/r, and `-F` writes the
        // packaged resources that the test config names.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
                "-J", TARGET.resolve("generated-sources/r").toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "-S", "src/main/res", "-S", "stubs/res"));
        // Every name here gets its own R class through `--extra-packages`. This first one is
        // listed even if no AAR supplies it.
        List<String> packages = new ArrayList<>(List.of("com.androidadvance.topsnackbar"));
        Files.createDirectories(TARGET.resolve("generated-sources/r"));
        for (String scope : List.of("main", "test")) {
            Path classes = TARGET.resolve(scope.equals("main") ? "classes" : "test-classes");
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(TARGET.resolve("aars/" + scope), "*.aar")) {
                for (Path aar : aars) {
                    // An AAR found in both scopes is unpacked only once, from main, so its classes
                    // land in classes and not also in test-classes.
                    if (scope.equals("test") && Files.exists(TARGET.resolve("aars/main/" + aar.getFileName()))) continue;
                    Path res = TARGET.resolve("aars/res/" + aar.getFileName());
                    String pkg = unpack(aar, classes, res);
                    // Test AARs still get their res/ unpacked, but only main ones are linked. The
                    // check is false for an AAR with no res/ entries.
                    if (scope.equals("main") && Files.isDirectory(res)) {
                        command.addAll(List.of("-S", res.toString()));
                        packages.add(pkg);
                    }
                }
            }
        }
        // For example, packages [com.androidadvance.topsnackbar, a.b] give the argument
        // "com.androidadvance.topsnackbar:a.b".
        command.addAll(List.of("--extra-packages", String.join(":", packages)));
        run(command);

        // Robolectric looks for com/android/tools/test_config.properties on the test class path,
        // which is why the file goes under test-classes.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=com.quaviren.tpstudent.trackmybus\n");

        // The keystore is only made when absent, so later builds keep the same key.
        if (!Files.exists(TARGET.resolve("school.p12"))) {
            run(List.of("keytool", "-genkeypair", "-alias", "school", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:server.example,dns:school.example,dns:portal.example,dns:school.busservice.example,dns:school.busroute.example,dns:erp.example",
                    "-storetype", "PKCS12", "-keystore", TARGET.resolve("school.p12").toString(),
                    "-storepass", "changeit", "-keypass", "changeit"));
        }
    }

    /** Unzips the AAR's classes (and its libs/ jars) into classes and its res/ into res; returns its package. */
    static String unpack(Path aar, Path classes, Path res) throws IOException {
        // Stays empty when the AAR has no manifest or the manifest has no package attribute.
        String pkg = "";
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(zip.getInputStream(entry), classes);
                } else if (name.startsWith("res/")) {
                    // Strips the "res/" prefix, so res/values/v.xml lands at res/values/v.xml
                    // under the AAR's own directory.
                    Path out = res.resolve(name.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package="…" match from the manifest read as text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(entry).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        // Reads the nested jar straight from the entry stream with no temporary file.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            // Only .class files are copied. Other jar contents are dropped.
            if (entry.isDirectory() || !entry.getName().endsWith(".class")) continue;
            Path out = dir.resolve(entry.getName());
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads just to the end of the current entry.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void run(List<String> command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        // inheritIO puts the tool's output into the build log. A non-zero exit fails the build
        // with the full command line.
        if (process.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }
}
