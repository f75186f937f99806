/*
 * Build step run by Maven (exec-maven-plugin, JDK source launcher) in generate-sources.
 * Unpacks the AARs that maven-dependency-plugin copied into target/aar-files, puts their classes
 * into target/classes, rewrites the library resources that Debian's aapt (v1, API 29) cannot read,
 * links the app's and the libraries' resources into target/resources.ap_, writes R for the app
 * package and each library package, and tells Robolectric where the resources are.
 * Arguments: package=<app package> target=<build dir> src=<src/main dir>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs as one main per build. Stamp files under target/aar make unpacking and rewriting happen
 * only on the first run after a clean, while R and the test config are produced again on every
 * run.
 */
public class LinkResources {
    /**
     * aapt links against this package (-I). Any android: reference in the app or library resources
     * must resolve against it, which is why rewriteResources strips or renames some android: uses.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Each argument is split at its first '=', and a repeated key keeps its last value. An
     * argument without '=' throws StringIndexOutOfBoundsException, and a missing target or src
     * fails in Paths.get.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (String a : args) opts.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        String pkg = opts.get("package");
        Path target = Paths.get(opts.get("target"));
        Path src = Paths.get(opts.get("src"));
        Path aarFiles = target.resolve("aar-files");
        Path unpacked = target.resolve("aar");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);

        List<Path> aars;
        // Sorting fixes the order of the AARs, and so the order of the -S flags given to aapt,
        // from run to run. Files.list throws if aar-files does not exist.
        try (Stream<Path> s = Files.list(aarFiles)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        for (Path aar : aars) {
            // The name without .aar names both the unpacked directory and the stamp: foo.aar gives
            // aar/foo and aar/foo.done.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            Path stamp = unpacked.resolve(name + ".done");
            // The stamp is created only after unzipping and copying classes finish, so a run that
            // fails midway redoes this AAR next time. unzip first clears the directory.
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                Path jar = dir.resolve("classes.jar");
                // Every jar is copied with REPLACE_EXISTING, so when two jars hold the same class
                // path, the one copied later wins: libs after classes.jar, and later AARs in name
                // order after earlier ones.
                if (Files.exists(jar)) extractClasses(jar, classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path l : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            extractClasses(l, classes);
                        }
                    }
                }
                // Needed for an AAR with no entries: unzip then creates nothing, and the stamp's
                // parent would not exist yet.
                Files.createDirectories(unpacked);
                Files.createFile(stamp);
            }
            // Done on every run, stamped or not, so libPackages and resDirs are always rebuilt
            // from the unpacked trees.
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute in the manifest counts. The app's own package
                // is skipped so no library R overwrites the app's R, and the TreeSet drops
                // duplicates.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find() && !m.group(1).equals(pkg)) libPackages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // A res tree that holds only empty directories is not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
        }
        // Runs after all AARs are read, because a macro defined in one library may be used in
        // another.
        rewriteResources(resDirs, unpacked.resolve("rewritten.done"));

        Path gen = target.resolve("generated-sources/r");
        Path rawGen = target.resolve("r-raw");
        // r-raw is cleared so an R.java for a package that aapt no longer writes cannot remain
        // from an earlier run.
        deleteTree(rawGen);
        Files.createDirectories(rawGen);
        // -m makes package directories under -J. --auto-add-overlay lets the library -S trees add
        // resources the app lacks. --non-constant-id keeps the R values out of constant folding.
        // The app's res is the first -S, so its resources take precedence.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--non-constant-id", "--max-res-version", "29",
                "-M", src.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", rawGen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", src.resolve("res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(src.resolve("assets"))) {
            cmd.add("-A");
            cmd.add(src.resolve("assets").toString());
        }
        // aapt's output goes straight to the build log. A non-zero exit stops here, before any R
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's R with open nested classes, and one R per library package inheriting them.
        Path appR = rawGen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // Only nested classes carry "public static final class"; the top-level R stays final.
        // Removing final lets each library's R.string extend the app's R.string.
        String r = read(appR).replace("public static final class", "public static class");
        // gen is cleared only after aapt succeeded, so a failed link leaves the previous generated
        // R in place.
        deleteTree(gen);
        write(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), r);
        List<String> types = new ArrayList<>();
        // Matched on the rewritten text, so exactly the classes that lost final are collected.
        Matcher tm = Pattern.compile("public static class (\\w+)").matcher(r);
        while (tm.find()) types.add(tm.group(1));
        for (String lib : libPackages) {
            // Each library R holds one empty subclass per type, and reaches the app's static
            // fields through inheritance. For example, lib.R.id.x reads app.R.id.x.
            StringBuilder sb = new StringBuilder("package " + lib + ";\n\npublic final class R {\n");
            for (String t : types) {
                sb.append("    public static final class ").append(t).append(" extends ")
                        .append(pkg).append(".R.").append(t).append(" {}\n");
            }
            sb.append("}\n");
            write(gen.resolve(lib.replace('.', '/')).resolve("R.java"), sb.toString());
        }

        // Under test-classes the file sits on the test classpath. The absolute paths let tests
        // find the resources from any working directory.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        write(config, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + src.resolve("AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** Rewrites what aapt v1 rejects in the libraries' resources, once per unpacked tree. */
    static void rewriteResources(List<Path> resDirs, Path stamp) throws IOException {
        // Later runs return here. The rewritten files stay in the unpacked trees, which their own
        // stamps keep.
        if (Files.exists(stamp)) return;
        List<Path> files = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                // Every .xml under res is collected, layouts and drawables included, not only
                // values.
                files.addAll(s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()));
            }
        }
        // Macros from all libraries go into one map before any file changes, so a reference
        // resolves across files. A name defined twice keeps the value from the file read last.
        Map<String, String> macros = new HashMap<>();
        // The trailing \s* also removes the whitespace after a definition. A macro body containing
        // '<' does not match and stays in place.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        for (Path f : files) {
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String text = read(f);
            String out = macro.matcher(text).replaceAll("");
            // Up to three passes resolve a macro whose value names another, for example @macro/a →
            // @macro/b → b's value. An unknown name is put back as it was (m.group()), so an
            // unresolved one just ends the loop.
            for (int i = 0; i < 3 && out.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(out);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                out = sb.toString();
            }
            // Parent directories such as values or values-v21 hold definitions. Every other
            // directory holds XML that uses them.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // An android: attr that is redeclared with a format becomes a bare reference. Both
                // attribute orders are handled.
                out = out.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                out = out.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // A dimen whose text ends in %, such as 50%, is rewritten as a fraction item of
                // type dimen.
                out = out.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // android:lStar is newer than this aapt's framework: a local attr gives the same R field name.
                out = out.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            } else {
                // The "@id/" to "@+id/" change means an id that is only referenced, never
                // declared, is created during the link.
                out = out.replace("\"@id/", "\"@+id/");
                // This is a plain text replace, so it also changes android:lStar= inside comments
                // or strings.
                out = out.replace("android:lStar=", "app:lStar=");
            }
            // Only changed files are written back.
            if (!out.equals(text)) write(f, out);
        }
        // Created only after every file has been processed.
        Files.createFile(stamp);
    }

    /**
     * Clearing first keeps files from an earlier interrupted unpack out of the tree.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // The parent is created here too, since a zip need not list directory entries.
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry's bytes from the ZipInputStream.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Skips directories, module-info.class at any depth, META-INF signature files and the
     * manifest. Every other entry is copied into classes, leaving out any entry whose path would
     * leave that directory.
     */
    static void extractClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns true if a regular file exists at any depth.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Reads the whole file as UTF-8.
     */
    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent directories, then replaces any existing content.
     */
    static void write(Path p, String text) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A missing dir is a no-op. The reverse order puts children before parents (a/b/c, then a/b,
     * then a), so each directory is empty when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
