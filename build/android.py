#!/usr/bin/env python3
"""Does what the Android Gradle plugin would do for this Maven build.

1. Unpacks every AAR named in target/aars.txt and puts the classes of its classes.jar and
   libs/*.jar into target/classes, where the compilers and the tests find them.
2. Compiles the resources of every AAR and of src/main/res with Debian's aapt2, links them
   against the framework-res.apk of Debian's android-framework-res package into
   target/resources.apk, and writes the R classes (the app's and one per library package,
   plus the extra packages the code names) into target/generated-sources/r.

Usage: android.py <basedir> <store url>

The store url becomes the app's string setting store_base_url: the address of the store's server
(by default the stand-in of stubs/server on this machine).
"""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R classes the code names for the app's own resources.
EXTRA_PACKAGES = ["com.mbridge.msdk", "com.applovin.sdk", "com.kika.modulesystem",
                  "com.applovin.mediation.adapters.facebook"]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd), r.stdout, r.stderr))


def newer(src_dir, stamp):
    """True when a file under src_dir is newer than stamp (or stamp is missing)."""
    if not os.path.exists(stamp):
        return True
    t = os.path.getmtime(stamp)
    for root, _, files in os.walk(src_dir):
        for f in files:
            if os.path.getmtime(os.path.join(root, f)) > t:
                return True
    return False


def unpack(aar, out, classes):
    if not os.path.exists(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if (name.endswith(".class") and not name.startswith("META-INF/")) or name.endswith(".kotlin_module"):
                        z.extract(name, classes)


def prepare_res(res, out):
    """Copies a library's res folder, leaving out the -v30 and later folders that the API 29
    tools reject and expanding material's <macro> values in place."""
    if os.path.exists(out):
        shutil.rmtree(out)
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                text = open(os.path.join(root, f), encoding="utf-8").read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value.strip()
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            continue
        shutil.copytree(os.path.join(res, d), os.path.join(out, d))
    for root, _, files in os.walk(out):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros[m.group(1)], new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def lstar_apk(work):
    """A framework overlay holding android:lStar at the id that API 31 and later give it
    (0x01010647), which core 1.7+ names and the API 29 framework-res.apk lacks. aapt2 builds no
    package with id 0x01, so it is built as 0x7f and its package id is set to 0x01 afterwards."""
    apk = os.path.join(work, "lstar.apk")
    if os.path.exists(apk):
        return apk
    src = os.path.join(work, "lstar")
    os.makedirs(os.path.join(src, "res", "values"), exist_ok=True)
    open(os.path.join(src, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(src, "res", "values", "attrs.xml"), "w").write(
        '<resources>\n<attr name="lStar" format="float"/>\n'
        '<public type="attr" name="lStar" id="0x7f010647"/>\n</resources>\n')
    flat = os.path.join(work, "lstar.zip")
    built = os.path.join(work, "lstar-7f.apk")
    run("aapt2", "compile", "--dir", os.path.join(src, "res"), "-o", flat)
    run("aapt2", "link", "-o", built, "--manifest", os.path.join(src, "AndroidManifest.xml"), flat)
    with zipfile.ZipFile(built) as zin, zipfile.ZipFile(apk, "w") as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename == "resources.arsc":
                data = bytearray(data)
                pos = struct.unpack_from("<H", data, 2)[0]  # after the table header
                while pos < len(data):
                    kind, _, size = struct.unpack_from("<HHI", data, pos)
                    if kind == 0x0200:  # the package chunk: its id follows its 8-byte header
                        struct.pack_into("<I", data, pos + 8, 0x01)
                    pos += size
                data = bytes(data)
            zout.writestr(item, data)
    return apk


def main():
    base = sys.argv[1]
    target = os.path.join(base, "target")
    work = os.path.join(target, "android")
    classes = os.path.join(target, "classes")
    os.makedirs(work, exist_ok=True)
    os.makedirs(classes, exist_ok=True)
    entries = open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep)
    aars = [a for a in entries if a.endswith(".aar")]

    flats, packages = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(work, "aar", name)
        unpack(aar, out, classes)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(work, "flat", name + ".zip")
            if not os.path.exists(flat):
                fixed = os.path.join(work, "res", name)
                prepare_res(res, fixed)
                os.makedirs(os.path.dirname(flat), exist_ok=True)
                run("aapt2", "compile", "--dir", fixed, "-o", flat)
            flats.append(flat)
    # The deepest dependency first, the app last: a later -R wins.
    flats.reverse()

    app_res = os.path.join(base, "src", "main", "res")
    app_flat = os.path.join(work, "app.zip")
    if newer(app_res, app_flat):
        run("aapt2", "compile", "--dir", app_res, "-o", app_flat)
    setting = os.path.join(work, "setting", "values", "store.xml")
    os.makedirs(os.path.dirname(setting), exist_ok=True)
    open(setting, "w").write('<resources>\n    <string name="store_base_url" translatable="false">%s</string>\n'
                             '</resources>\n' % sys.argv[2])
    setting_flat = os.path.join(work, "setting.zip")
    run("aapt2", "compile", "--dir", os.path.dirname(os.path.dirname(setting)), "-o", setting_flat)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "resources.apk")
    r_dir = os.path.join(target, "generated-sources", "r")
    if os.path.exists(r_dir):
        shutil.rmtree(r_dir)
    os.makedirs(r_dir)
    extra = sorted(set(packages + EXTRA_PACKAGES))
    cmd = ["aapt2", "link", "-o", apk, "--manifest", manifest, "-I", FRAMEWORK,
           "-I", lstar_apk(work), "--auto-add-overlay", "--java", r_dir,
           "--extra-packages", ":".join(extra)]
    for flat in flats:
        cmd += ["-R", flat]
    cmd += ["-R", app_flat, "-R", setting_flat]
    run(*cmd)


if __name__ == "__main__":
    main()
