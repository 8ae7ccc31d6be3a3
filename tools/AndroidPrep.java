/*
 * Prepares Android build inputs from key=value options: it copies source trees into one folder,
 * unpacks AAR archives into a work folder, explodes or merges their jars, and runs aapt over app
 * and library resources. main parses the options into a map and runs each step whose trigger key
 * is present, in a fixed order: sources, class folder, merged jar, then aapt. The three AAR steps
 * all go through extract, which caches each archive's unpacked folder behind a size-and-timestamp
 * stamp, so later steps in the same run reuse it. skip filters the jar manifest and signature
 * entries out of both class-copying paths.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for Android code built by Maven, run with the JDK's single-file source launcher
 * (exec-maven-plugin): java tools/AndroidPrep.java key=value ...
 * Every step is optional and runs when its keys are given:
 *
 *   work=DIR                       where AARs are extracted (DIR/NAME/{classes.jar,libs,res,AndroidManifest.xml})
 *   classes.aars=DIR classes.into=DIR  explode classes.jar and libs/*.jar of every DIR/*.aar into a class folder
 *   jar.aars=DIR jar.into=FILE     merge classes.jar and libs/*.jar of every DIR/*.aar into one jar
 *   src=DIR,DIR src.leftout=FILE src.into=DIR
 *                                  copy the .java/.kt files of the DIRs into one fresh folder, less the paths
 *                                  (relative to the first DIR) that FILE lists, one a line, # for comments
 *   res.aars=DIR manifest=F res=DIR assets=DIR gen=DIR apk=FILE aapt=EXE framework=APK
 *                                  run aapt (v1): app res first, then each AAR's res as an overlay;
 *                                  R.java for the app package and every AAR package (--extra-packages) into gen,
 *                                  compiled resources + assets into apk (what Robolectric loads)
 */
public class AndroidPrep {
    /**
     * The reluctant match cannot pass a '>', so it stays inside the opening manifest tag, and
     * DOTALL lets attributes span lines. The whitespace required before "package" stops a longer
     * name ending in package from matching.
     */
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '=', and a
        // repeated key keeps its last value. For example, src=a,b yields key src with value a,b.
        for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
        // work stays null when not given, and the AAR steps resolve their extraction folders under
        // it.
        Path work = o.containsKey("work") ? Paths.get(o.get("work")) : null;

        if (o.containsKey("src")) copySources(o);
        if (o.containsKey("classes.aars")) {
            Path into = Paths.get(o.get("classes.into"));
            List<Path> aars = list(Paths.get(o.get("classes.aars")));
            // AARs come in sorted path order and copyClasses replaces existing files, so a class
            // in a later AAR overwrites the same-named one from an earlier AAR.
            for (Path aar : aars) copyClasses(jarsOf(extract(aar, work)), into);
            log(aars.size() + " AARs exploded into " + into);
        }
        if (o.containsKey("jar.aars")) {
            Path into = Paths.get(o.get("jar.into"));
            List<Path> aars = list(Paths.get(o.get("jar.aars")));
            List<Path> jars = new ArrayList<>();
            for (Path aar : aars) jars.addAll(jarsOf(extract(aar, work)));
            // The order of jars matters here because mergeJars keeps the first entry of each name.
            mergeJars(jars, into);
            log(aars.size() + " AARs merged into " + into);
        }
        if (o.containsKey("res.aars")) aapt(o, work, list(Paths.get(o.get("res.aars"))));
    }

    static void aapt(Map<String, String> o, Path work, List<Path> aars) throws Exception {
        // This is null when the manifest is missing or has no package attribute; AAR packages
        // equal to it are left out of the extra packages.
        String appPkg = pkg(Paths.get(o.get("manifest")));
        // A TreeSet drops duplicates and sorts them, so --extra-packages comes out the same on
        // every run.
        Set<String> pkgs = new TreeSet<>();
        // -f overwrites existing output, and -m creates package folders under the -J folder for
        // each R.java.
        List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", o.get("manifest"), "-I", o.get("framework"),
                "-J", o.get("gen"), "-F", o.get("apk")));
        Path appRes = Paths.get(o.get("res"));
        // The flag is omitted when the folder does not exist, so an app without resources still
        // gets packaged.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path aar : aars) {
            Path d = extract(aar, work);
            String p = pkg(d.resolve("AndroidManifest.xml"));
            // An AAR whose package cannot be read, or is the app's own, adds no extra R class.
            if (p != null && !p.equals(appPkg)) pkgs.add(p);
            if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        }
        Path assets = Paths.get(o.get("assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The packages are joined with colons, so com.a and com.b give com.a:com.b.
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        Files.createDirectories(Paths.get(o.get("gen")));
        // Using the absolute path means a bare name like out.apk still has a parent folder to
        // create.
        Files.createDirectories(Paths.get(o.get("apk")).toAbsolutePath().getParent());
        Files.createDirectories(work);
        Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        log("aapt: " + appPkg + " + " + pkgs.size() + " library packages, " + aars.size() + " AARs (command in "
                + work.resolve("aapt-command.txt") + ")");
        // aapt writes to this process's console, and waitFor blocks until it exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    }

    static void copySources(Map<String, String> o) throws IOException {
        Set<String> out = new HashSet<>();
        Path left = Paths.get(o.get("src.leftout"));
        if (Files.exists(left))
            for (String l : Files.readAllLines(left, StandardCharsets.UTF_8)) {
                // Everything from the first # to the end of the line is removed, so an entry may
                // carry a trailing comment.
                l = l.replaceAll("#.*", "").trim();
                if (!l.isEmpty()) out.add(l);
            }
        Path into = Paths.get(o.get("src.into"));
        if (Files.exists(into))
            try (Stream<Path> s = Files.walk(into)) {
                // Reverse path order puts children before their parents, so each folder is empty
                // when it is deleted. This leaves no stale files for the copies below.
                for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
            }
        int n = 0;
        for (String dir : o.get("src").split(",")) {
            Path root = Paths.get(dir);
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))
                        .collect(Collectors.toList());
            }
            for (Path f : files) {
                // Each file is matched relative to its own root, not only the first, so a leftout
                // entry applies in every root. Separators become '/' so the entries also match on
                // Windows.
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (out.contains(rel)) continue;
                Path t = into.resolve(rel);
                Files.createDirectories(t.getParent());
                // There is no REPLACE_EXISTING here, so the same relative path under two roots
                // throws FileAlreadyExistsException on the second copy.
                Files.copy(f, t);
                n++;
            }
        }
        log(n + " source files into " + into + ", " + out.size() + " left out");
    }

    static void log(String s) { System.out.println("[AndroidPrep] " + s); }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, and sorting gives a stable processing order.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static String pkg(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = PKG.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** Extracts an AAR to work/NAME unless that was done for this very file already. */
    static Path extract(Path aar, Path work) throws IOException {
        // The folder is named after the file less its .aar suffix, so lib-1.0.aar unpacks into
        // work/lib-1.0.
        Path dir = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path stamp = dir.resolve(".extracted");
        // A changed archive gets a different signature and is extracted again, with its entries
        // replacing the old files.
        String sig = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(sig)) return dir;
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries that normalize outside the folder, such as ../x, are skipped, as are
                // folder entries, since createDirectories makes the parents.
                if (e.isDirectory() || !out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The stamp is written only after every entry is copied, so an interrupted extraction is
        // redone on the next run.
        Files.write(stamp, sig.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first, then the libs jars in sorted order, which decides who wins when
        // mergeJars meets duplicates.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        return jars;
    }

    static boolean skip(ZipEntry e) {
        String n = e.getName().toUpperCase(Locale.ROOT);
        // The name is upper-cased, so case does not matter. Signature files are matched only
        // directly under META-INF, for example META-INF/CERT.RSA but not META-INF/x/CERT.RSA.
        return e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)");
    }

    static void copyClasses(List<Path> jars, Path into) throws IOException {
        for (Path jar : jars)
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    Path out = into.resolve(e.getName()).normalize();
                    if (skip(e) || !out.startsWith(into)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
    }

    static void mergeJars(List<Path> jars, Path into) throws IOException {
        Files.createDirectories(into.toAbsolutePath().getParent());
        Set<String> seen = new HashSet<>();
        try (ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(into)))) {
            for (Path jar : jars)
                try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        // seen.add returns false for a name already written, so if two jars both
                        // hold com/x/A.class, the copy from the jar earlier in the list is kept.
                        if (skip(e) || !seen.add(e.getName())) continue;
                        // A new entry carrying only the name lets ZipOutputStream compute the
                        // size, CRC and compression itself instead of copying the source's
                        // recorded values.
                        zout.putNextEntry(new ZipEntry(e.getName()));
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // only this entry's bytes are copied.
                        zin.transferTo(zout);
                        zout.closeEntry();
                    }
                }
        }
    }
}
