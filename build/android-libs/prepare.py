"""Unpacks the AARs that Maven copied to target/aars and makes what the app module needs:
target/android-libs.jar (the classes of every AAR), target/gen (R.java of the app and of each library
package), target/resources.apk (the merged resources, for Robolectric) and
target/test-config/com/android/tools/test_config.properties.

Debian's aapt (v1) reads the libraries' resources only after a few rewrites, listed in rewrite_res()."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.abspath(os.path.join(HERE, "..", ".."))
TARGET = os.path.join(HERE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_ASSETS = os.path.join(ROOT, "src", "main", "assets")
LSTAR = "0x01010647"  # android:lStar, unknown to the API 29 framework-res.apk that aapt links against


def unpack():
    out = os.path.join(TARGET, "aar")
    shutil.rmtree(out, ignore_errors=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(out, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        libs.append(dest)
    return libs


def merge_classes(libs):
    jar = os.path.join(TARGET, "android-libs.jar")
    seen = set()
    with zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as out:
        for lib in libs:
            for inner in [os.path.join(lib, "classes.jar")] + sorted(glob.glob(os.path.join(lib, "libs", "*.jar"))):
                if not os.path.exists(inner):
                    continue
                with zipfile.ZipFile(inner) as z:
                    for e in z.infolist():
                        if e.is_dir() or e.filename in seen or e.filename.startswith("META-INF/") and e.filename.endswith((".SF", ".RSA", ".DSA", "MANIFEST.MF")):
                            continue
                        seen.add(e.filename)
                        out.writestr(e, z.read(e))


def inline_macros(files):
    macros = {}
    for f in files:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    return macros


def rewrite_res(res, lstar_styleables):
    """aapt v1 rewrites: <id name=x/> as <item type="id">, no format= on android: attrs in styleables,
    material's <macro>s inlined, "@id/ as "@+id/ outside values, percent dimens as items, no -v30+ folders,
    android:lStar out of the styleables (put back into R.java afterwards)."""
    for d in glob.glob(os.path.join(res, "*")):
        m = re.search(r"-v(\d+)", os.path.basename(d))
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "**", "*.xml"), recursive=True)
    macros = inline_macros([f for f in files if "/values" in f])
    for f in files:
        s = open(f, encoding="utf-8").read()
        o = s
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
            s = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", s)
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", s)
            s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)

            def drop_lstar(m):
                body = m.group(2)
                if 'name="android:lStar"' in body:
                    lstar_styleables.add(m.group(1))
                    body = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", body)
                return m.group(0)[: m.start(2) - m.start(0)] + body + "</declare-styleable>"

            s = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', drop_lstar, s, flags=re.S)
        else:
            s = s.replace('"@id/', '"@+id/')
        s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        if s != o:
            open(f, "w", encoding="utf-8").write(s)


def package_of(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read())
    return m.group(1) if m else None


def put_back_lstar(gen, styleables):
    """Adds android:lStar (real id) to each styleable it was taken out of, in id order, in every R.java."""
    for rj in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        s = open(rj, encoding="utf-8").read()
        for name in styleables:
            m = re.search(r"(public static (?:final )?int\[\] %s ?= ?\{)([^}]*)(\};)" % re.escape(name), s)
            if not m:
                continue
            ids = [x.strip() for x in m.group(2).split(",") if x.strip()]
            if LSTAR in ids:
                continue
            ids.append(LSTAR)
            ids.sort(key=lambda x: int(x, 16))
            at = ids.index(LSTAR)
            s = s[: m.start(2)] + " " + ", ".join(ids) + " " + s[m.end(2):]

            def shift(f):
                i = int(f.group(2))
                return f.group(1) + str(i + 1 if i >= at else i) + ";"

            s = re.sub(r"(public static (?:final )?int %s_[A-Za-z0-9_]+ ?= ?)(\d+);" % re.escape(name), shift, s)
            s = s.replace(m.group(1), "public static int %s_android_lStar = %d;\n        %s" % (name, at, m.group(1)), 1)
        open(rj, "w", encoding="utf-8").write(s)


def aapt(libs):
    res_root = os.path.join(TARGET, "res")
    shutil.rmtree(res_root, ignore_errors=True)
    lstar = set()
    res_dirs, packages = [], []
    for lib in libs:
        src = os.path.join(lib, "res")
        if not os.path.isdir(src):
            continue
        dest = os.path.join(res_root, os.path.basename(lib))
        shutil.copytree(src, dest)
        rewrite_res(dest, lstar)
        res_dirs.append(dest)
        pkg = package_of(lib)
        if pkg and pkg not in packages:
            packages.append(pkg)
    gen = os.path.join(TARGET, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-J", gen, "-F", apk,
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    cmd += ["--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    put_back_lstar(gen, lstar)
    props = os.path.join(TARGET, "test-config", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melratec.ttv\n"
                % (MANIFEST, apk))


def up_to_date():
    """True when the outputs are newer than every input (the AARs, the manifest, the app's res, this script)."""
    outs = [os.path.join(TARGET, "resources.apk"), os.path.join(TARGET, "android-libs.jar")]
    if not all(os.path.exists(o) for o in outs):
        return False
    inputs = [MANIFEST, os.path.abspath(__file__)] + glob.glob(os.path.join(TARGET, "aars", "*"))
    for top in (APP_RES, APP_ASSETS):
        for d, dirs, files in os.walk(top):
            inputs += [d] + [os.path.join(d, f) for f in files]
    return max(os.path.getmtime(i) for i in inputs) < min(os.path.getmtime(o) for o in outs)


if __name__ == "__main__":
    if up_to_date():
        sys.exit(0)
    libs = unpack()
    merge_classes(libs)
    aapt(libs)
