"""Unpacks the AARs that Maven copied to target/aar (their classes into target/classes, the test ones
into target/test-classes), then makes R.java and the resource apk with Debian's aapt (v1) from the app's res/ and the AARs' res/.

aapt v1 cannot read parts of newer AAR values, so each AAR's res/ is copied under target/ with those
parts rewritten: <id name=/> items, <macro> values, format= on android: attrs in styleables, res folders
for API 30 and up, android:lStar (API 31), fraction dimens and @id/ forward references in layouts.
"""
import os, re, shutil, subprocess, sys, glob, zipfile, io

base = sys.argv[1]
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aar')
fixed = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>([^<]*)</id>', r'<item type="id" name="\1">\2</item>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">(\d+)%</dimen>', r'<item name="\1" type="dimen" format="fraction">\2%</item>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)

    def styleable(m):
        return dedupe_attrs(re.match(r'.*', re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', m.group(0)), re.S))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def dedupe_attrs(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        a = re.match(r'\s*<attr name="(android:[^"]+)"\s*/>', line)
        if a and a.group(1) in seen:
            continue
        seen.add(a.group(1) if a else None)
        out.append(line)
    return '\n'.join(out)


def fix_res(src, dst):
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value.strip()
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            if folder.startswith('values'):
                text = fix_values(text, macros)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, 'w', encoding='utf-8').write(text)


def unpack():
    for aar in sorted(glob.glob(os.path.join(aars, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        lib = os.path.join(aars, name)
        classes = os.path.join(target, 'test-classes' if name.startswith('test-') else 'classes')
        if os.path.exists(os.path.join(lib, 'AndroidManifest.xml')):
            continue
        shutil.rmtree(lib, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(lib)
        if os.path.exists(os.path.join(lib, 'classes.jar')):
            with zipfile.ZipFile(os.path.join(lib, 'classes.jar')) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])


def main():
    unpack()
    packages, res_dirs, assets = [], [], []
    shutil.rmtree(fixed, ignore_errors=True)
    for name in sorted(os.listdir(aars)):
        lib = os.path.join(aars, name)
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        if name.startswith('test-') or not os.path.exists(manifest):
            continue
        packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1))
        if os.path.isdir(os.path.join(lib, 'res')) and os.listdir(os.path.join(lib, 'res')):
            fix_res(os.path.join(lib, 'res'), os.path.join(fixed, name))
            res_dirs.append(os.path.join(fixed, name))
        if os.path.isdir(os.path.join(lib, 'assets')):
            assets.append(os.path.join(lib, 'assets'))
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(base, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    cmd += ['--extra-packages', ':'.join(p for p in packages if p != 'id.weldelin.kbk1011261'),
            '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    # core's ColorStateListItem reads android:lStar (API 31), left out above: point it at the library's own lStar
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) + '\n        public static %sint ColorStateListItem_android_lStar=%s;' % (m.group(1) or '', m.group(2)))
            open(r, 'w', encoding='utf-8').write(text)


main()
