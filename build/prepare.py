#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), before Kotlin and Java compile.

1. Copies the files of src/main/java that build/sources.txt lists into target/src
   (glob patterns relative to src/main/java; a line starting with '!' excludes).
2. Unpacks each AAR's classes.jar and libs/*.jar into target/classes.
3. Runs Debian's aapt over src/main/AndroidManifest.xml, src/main/res and the AARs' res/
   into target/resources.ap_, writes R for ru.altavan.app and build/r-packages.txt,
   the AARs' own R classes (cut to each R.txt, with the app's values), and
   com/android/tools/test_config.properties for Robolectric.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
T = ROOT / 'target'
SRC = ROOT / 'src/main/java'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ru.altavan.app'


def glob_re(p):
    out = ''
    i = 0
    while i < len(p):
        if p.startswith('**/', i):
            out += '(?:.*/)?'; i += 3
        elif p.startswith('**', i):
            out += '.*'; i += 2
        elif p[i] == '*':
            out += '[^/]*'; i += 1
        elif p[i] == '?':
            out += '[^/]'; i += 1
        else:
            out += re.escape(p[i]); i += 1
    return re.compile(out + '$')


def copy_sources():
    inc, exc = [], []
    for line in (ROOT / 'build/sources.txt').read_text().splitlines():
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        (exc if line.startswith('!') else inc).append(glob_re(line.lstrip('!')))
    dst = T / 'src'
    if dst.exists():
        shutil.rmtree(dst)
    n = 0
    for f in SRC.rglob('*'):
        if not f.is_file() or f.suffix not in ('.kt', '.java'):
            continue
        rel = f.relative_to(SRC).as_posix()
        if any(r.match(rel) for r in inc) and not any(r.match(rel) for r in exc):
            d = dst / rel
            d.parent.mkdir(parents=True, exist_ok=True)
            shutil.copy(f, d)  # a fresh time stamp: javac recompiles every Java file
            n += 1
    print(f'prepare: {n} source files from src/main/java')


def aars():
    return sorted((T / 'aars').glob('*.aar'))


# Support-library names in pre-AndroidX AARs (robototextview) mapped to AndroidX, as Gradle's jetifier does.
JETIFY = [(b'android/support/v7/widget/', b'androidx/appcompat/widget/'), (b'android/support/v7/app/', b'androidx/appcompat/app/'),
          (b'android/support/v7/view/', b'androidx/appcompat/view/'), (b'android/support/v4/view/', b'androidx/core/view/'),
          (b'android/support/v4/util/', b'androidx/collection/'), (b'android/support/annotation/', b'androidx/annotation/')]


def jetify(data):
    """Rewrites the class file's constant-pool strings; the rest of the file is kept as it is."""
    n = int.from_bytes(data[8:10], 'big')
    out, i, k = bytearray(data[:10]), 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = int.from_bytes(data[i + 1:i + 3], 'big')
            s = data[i + 3:i + 3 + ln]
            for a, b in JETIFY:
                s = s.replace(a, b)
            out += bytes([1]) + len(s).to_bytes(2, 'big') + s
            i += 3 + ln
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        k += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def unpack_aars():
    classes = T / 'classes'
    classes.mkdir(parents=True, exist_ok=True)
    libs = T / 'aar'
    for aar in aars():
        d = libs / aar.stem
        stamp = d / '.done'
        if stamp.exists():
            continue
        if d.exists():
            shutil.rmtree(d)
        d.mkdir(parents=True)
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name.startswith('res/') or name in ('R.txt', 'AndroidManifest.xml') or name.startswith('assets/'):
                    z.extract(name, d)
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jf, zipfile.ZipFile(jf) as j:
                        for e in j.namelist():
                            if e.endswith('.class') and not e.startswith('META-INF/versions/'):
                                data = j.read(e)
                                out = classes / e
                                out.parent.mkdir(parents=True, exist_ok=True)
                                out.write_bytes(jetify(data) if b'android/support/' in data else data)
                            elif e.startswith('META-INF/') and e.endswith('.kotlin_module'):
                                j.extract(e, classes)
        stamp.write_text('')


# --- rewrites that Debian's aapt (framework API 29) needs in current AARs' res/ ---
FRACTIONS = set()
QUAL_V = re.compile(r'-v(\d+)(?:$|-)')


def rewrite_values(text, ids):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    for name in re.findall(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', text):
        FRACTIONS.add(name)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
    return text


def copy_res(src, dst, macros, ids):
    for d in sorted(p for p in src.iterdir() if p.is_dir()):
        m = QUAL_V.search(d.name)
        if m and int(m.group(1)) > 29:
            continue
        for f in d.iterdir():
            out = dst / d.name / f.name
            out.parent.mkdir(parents=True, exist_ok=True)
            if f.suffix == '.xml':
                text = f.read_text(encoding='utf-8')
                if d.name.startswith('values'):
                    for name, body in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[name] = body.strip()
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = rewrite_values(text, ids)
                else:
                    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
                out.write_text(text, encoding='utf-8')
            else:
                shutil.copy2(f, out)


def manifest_package(p):
    m = re.search(r'package="([^"]+)"', p.read_text(encoding='utf-8', errors='replace'))
    return m.group(1) if m else None


def resources():
    libs = []
    for aar in aars():
        d = T / 'aar' / aar.stem
        if (d / 'res').is_dir() or (d / 'R.txt').exists():
            libs.append(d)
    key = hashlib.sha1()
    for p in [ROOT / 'src/main/AndroidManifest.xml', ROOT / 'build/r-packages.txt', Path(__file__)]:
        key.update(p.read_bytes())
    for base in [ROOT / 'src/main/res', ROOT / 'src/main/assets']:
        if base.exists():
            for f in sorted(base.rglob('*')):
                if f.is_file():
                    key.update(f.as_posix().encode()); key.update(f.read_bytes())
    for d in libs:
        key.update(d.name.encode())
    key = key.hexdigest()
    stamp = T / 'res-stamp'
    props = T / 'test-classes/com/android/tools/test_config.properties'
    if stamp.exists() and stamp.read_text() == key and (T / 'resources.ap_').exists() and props.exists():
        print('prepare: resources up to date')
        return
    work = T / 'res-work'
    if work.exists():
        shutil.rmtree(work)
    macros, ids = {}, set()
    res_dirs = []
    if (ROOT / 'src/main/res').exists():
        copy_res(ROOT / 'src/main/res', work / 'app', macros, ids)
        res_dirs.append(work / 'app')
    lib_packages = {}
    for d in libs:
        pkg = manifest_package(d / 'AndroidManifest.xml') if (d / 'AndroidManifest.xml').exists() else None
        if pkg and (d / 'R.txt').exists():
            lib_packages.setdefault(pkg, []).append(d / 'R.txt')
        if (d / 'res').is_dir():
            copy_res(d / 'res', work / d.name, macros, ids)
            if (work / d.name).exists():
                res_dirs.append(work / d.name)
    # macros: replace references by their value
    if True:
        for f in work.rglob('*.xml'):
            t = f.read_text(encoding='utf-8')
            t2 = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            t2 = re.sub(r'@dimen/([A-Za-z0-9_]+)', lambda m: '@fraction/' + m.group(1) if m.group(1) in FRACTIONS else m.group(0), t2)
            if t2 != t:
                f.write_text(t2, encoding='utf-8')
    (work / 'ids' / 'values').mkdir(parents=True)
    (work / 'ids' / 'values' / 'ids.xml').write_text(
        '<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
    res_dirs.append(work / 'ids')
    gen = T / 'generated-sources/r'
    if gen.exists():
        shutil.rmtree(gen)
    gen.mkdir(parents=True)
    extra = [l.strip() for l in (ROOT / 'build/r-packages.txt').read_text().splitlines() if l.strip() and l.strip() != APP_PACKAGE]
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', str(ROOT / 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', str(T / 'resources.ap_'), '-m', '-J', str(gen), '--output-text-symbols', str(T),
           '--custom-package', APP_PACKAGE]
    for r in res_dirs:
        cmd += ['-S', str(r)]
    # the AARs' assets go into the APK beside the app's own (the app's win), as Android's packaging merges them
    for base in [T / 'aar' / a.stem / 'assets' for a in aars()] + [ROOT / 'src/main/assets']:
        if base.is_dir():
            shutil.copytree(base, work / 'assets', dirs_exist_ok=True)
    if (work / 'assets').exists():
        cmd += ['-A', str(work / 'assets')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout[-20000:] + r.stderr[-20000:])
        sys.exit('prepare: aapt failed')
    # the other R packages that the code imports get the same R (aapt's --extra-packages
    # writes one-segment packages such as 'res' to the same file)
    app_r = (gen / APP_PACKAGE.replace('.', '/') / 'R.java').read_text()
    for pkg in extra:
        f = gen / pkg.replace('.', '/') / 'R.java'
        f.parent.mkdir(parents=True, exist_ok=True)
        f.write_text(app_r.replace(f'package {APP_PACKAGE};', f'package {pkg};', 1))
    library_r(lib_packages, set(extra) | {APP_PACKAGE})
    props.parent.mkdir(parents=True, exist_ok=True)
    props.write_text(f'android_merged_manifest={ROOT / "src/main/AndroidManifest.xml"}\n'
                     f'android_resource_apk={T / "resources.ap_"}\n'
                     f'android_custom_package={APP_PACKAGE}\n')
    stamp.write_text(key)
    print(f'prepare: resources.ap_ with {len(res_dirs)} res folders')


def library_r(lib_packages, taken):
    """R classes for the AARs' packages: their R.txt names, the app's values."""
    values, arrays = {}, {}
    for line in (T / 'R.txt').read_text().splitlines():
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        typ, kind, name, val = parts
        if typ == 'int[]':
            arrays[name] = val
        else:
            values[(kind, name)] = val
    out = T / 'lib-r'
    if out.exists():
        shutil.rmtree(out)
    files = []
    for pkg, rtxts in sorted(lib_packages.items()):
        if pkg in taken:
            continue
        fields = {}
        for rt in rtxts:
            for line in rt.read_text().splitlines():
                parts = line.split(' ', 3)
                if len(parts) < 4:
                    continue
                typ, kind, name, _ = parts
                if typ == 'int[]':
                    v = arrays.get(name, '{ }')
                    fields.setdefault(kind, {})[name] = f'public static int[] {name} = {v};'
                else:
                    v = values.get((kind, name), '0')
                    fields.setdefault(kind, {})[name] = f'public static int {name} = {v};'
        body = ''.join('  public static final class ' + k + ' {\n' + ''.join('    ' + f + '\n' for f in fs.values()) + '  }\n'
                       for k, fs in sorted(fields.items()))
        f = out / pkg.replace('.', '/') / 'R.java'
        f.parent.mkdir(parents=True, exist_ok=True)
        f.write_text(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
        files.append(str(f))
    if files:
        lst = out / 'files.txt'
        lst.write_text('\n'.join(files))
        subprocess.run(['javac', '-nowarn', '-J-Xmx2g', '-d', str(T / 'classes'), '@' + str(lst)], check=True)


def main():
    T.mkdir(exist_ok=True)
    copy_sources()
    unpack_aars()
    resources()


if __name__ == '__main__':
    main()
