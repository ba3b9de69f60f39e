#!/usr/bin/env python3
"""Makes the R classes and the resource APK with Debian's aapt (v1).

Run by Maven (generate-sources) from the project's root: python3 build/resources.py TARGET
The AARs are unpacked in TARGET/aar-unpacked. Their res/ folders were compiled for aapt2, so each is
copied to TARGET/lib-res with the few aapt2-only forms rewritten (<id> tags, <macro>s, repeated
attributes in one styleable). Framework attributes newer than Debian's framework-res.apk (API 29) are
declared under their real ids in a small extra "android" package (build/framework-extra.txt) that aapt
reads beside framework-res.apk. aapt then links src/main/res with the libraries' resources into
TARGET/resources.ap_ and writes R.java for the app and for each library package (one id space) to
TARGET/generated-sources/r. Robolectric finds the APK through com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

target = os.path.abspath(sys.argv[1])
root = os.getcwd()
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
unpacked = os.path.join(target, 'aar-unpacked')
lib_res = os.path.join(target, 'lib-res')
gen = os.path.join(target, 'generated-sources', 'r')
apk = os.path.join(target, 'resources.ap_')
app_manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
manifest = os.path.join(target, 'AndroidManifest.xml')  # merged with the libraries' manifests
app_res = os.path.join(root, 'src/main/res')
assets = os.path.join(root, 'src/main/assets')
# packages whose code uses a bare R of their own package
extra_app_packages = [l.strip() for l in open(os.path.join(root, 'build/r-packages.txt'))
                      if l.strip() and not l.startswith('#')]

inputs = [app_manifest, __file__, os.path.join(root, 'build/framework-extra.txt'),
          os.path.join(root, 'build/r-packages.txt')]
for base in (app_res, assets, unpacked):
    for d, _, files in os.walk(base):
        inputs += [os.path.join(d, f) for f in files]
stamp = os.path.join(target, 'resources.stamp')
if os.path.exists(stamp) and os.path.exists(apk) and \
        os.path.getmtime(stamp) >= max(os.path.getmtime(p) for p in inputs):
    sys.exit(0)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (r.stdout + r.stderr).splitlines() if 'error' in l.lower() or 'ERROR' in l]
    if r.returncode != 0:
        sys.exit('\n'.join(errors or (r.stdout + r.stderr).splitlines()[-40:]))


# 1. the libraries' resources, rewritten for aapt v1
libs = []  # (folder, res folder or None, package)
for name in sorted(os.listdir(unpacked)):
    res = os.path.join(unpacked, name, 'res')
    package = re.search(r'package="([^"]+)"', open(os.path.join(unpacked, name, 'AndroidManifest.xml')).read()).group(1)
    libs.append((name, res if os.path.isdir(res) and os.listdir(res) else None, package))
res_libs = [lib for lib in libs if lib[1]]

macros = {}
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
for _, res, _ in res_libs:
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                macros.update(MACRO.findall(open(os.path.join(res, d, f), encoding='utf-8').read()))


def expand(text):
    while '@macro/' in text:
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)].strip(), text)
    return text


def dedupe_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and line.strip().endswith('/>'):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)


def declare_ids(res, out):
    # aapt v1 wants an id declared before a layout names it with @id/ (aapt2 doesn't)
    ids = set()
    for d, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(os.path.join(d, f), encoding='utf-8').read()))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'aapt-ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')


shutil.rmtree(lib_res, ignore_errors=True)
app_ids = os.path.join(target, 'app-ids')
declare_ids(app_res, app_ids)
for name, res, _ in res_libs:
    declare_ids(res, os.path.join(lib_res, name))
    for d, _, files in os.walk(res):
        out_dir = os.path.join(lib_res, name, os.path.relpath(d, res))
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            src, dst = os.path.join(d, f), os.path.join(out_dir, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            if os.path.basename(d).startswith('values'):
                text = MACRO.sub('', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = dedupe_styleables(text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            open(dst, 'w', encoding='utf-8').write(expand(text))

# 2. the app's manifest with the libraries' components and permissions (as the manifest merger
# does: the components of one name merge, so each library's Firebase registrars reach the one
# ComponentDiscoveryService; tools: instructions are dropped)
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)
app_tree = ET.parse(app_manifest)
app_root = app_tree.getroot()
package = app_root.get('package')
application = app_root.find('application')
# The debug build, as Android's unit tests use: only there do stored settings (the server's
# address, from the developer menu or a test) apply, and the app's own crash handler is installed.
application.set(f'{{{ANDROID}}}debuggable', 'true')
key = lambda e: (e.tag, e.get(f'{{{ANDROID}}}name'))
components = {key(e): e for e in application}
permissions = {e.get(f'{{{ANDROID}}}name') for e in app_root.findall('uses-permission')}
for name, _, _ in libs:
    text = open(os.path.join(unpacked, name, 'AndroidManifest.xml'), encoding='utf-8').read()
    lib_root = ET.fromstring(text.replace('${applicationId}', package))
    for e in lib_root.findall('uses-permission'):
        if e.get(f'{{{ANDROID}}}name') not in permissions:
            permissions.add(e.get(f'{{{ANDROID}}}name'))
            app_root.insert(list(app_root).index(application), e)
    for e in lib_root.findall('application/*'):
        for el in e.iter():
            for a in [a for a in el.attrib if a.startswith(f'{{{TOOLS}}}')]:
                del el.attrib[a]
        if key(e) in components:
            have = {key(c) for c in components[key(e)]}
            components[key(e)].extend(c for c in e if key(c) not in have)
        else:
            components[key(e)] = e
            application.append(e)
app_tree.write(manifest, encoding='utf-8', xml_declaration=True)

# 3. framework attributes newer than API 29, under their real ids, in an extra "android" package
extra = os.path.join(target, 'framework-extra')
shutil.rmtree(extra, ignore_errors=True)
os.makedirs(os.path.join(extra, 'res/values'))
rows = [l.split() for l in open(os.path.join(root, 'build/framework-extra.txt')) if l.strip() and not l.startswith('#')]
with open(os.path.join(extra, 'res/values/values.xml'), 'w') as f:
    f.write('<resources>\n')
    for kind, name, rid in rows:
        f.write(f'  <attr name="{name}" format="float"/>\n' if kind == 'attr' else
                f'  <color name="{name}">#ff808080</color>\n' if kind == 'color' else f'  <item type="{kind}" name="{name}"/>\n')
        f.write(f'  <public type="{kind}" name="{name}" id="{rid}"/>\n')
    f.write('</resources>\n')
with open(os.path.join(extra, 'AndroidManifest.xml'), 'w') as f:
    f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
run(['aapt', 'package', '-f', '-x', '-M', os.path.join(extra, 'AndroidManifest.xml'), '-S', os.path.join(extra, 'res'),
     '-I', FRAMEWORK, '-F', os.path.join(extra, 'framework-extra.apk')])

# 4. one link of the app's and the libraries' resources
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
packages = sorted({p for _, _, p in res_libs} | set(extra_app_packages))
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', gen, '-M', manifest,
       '-I', FRAMEWORK, '-I', os.path.join(extra, 'framework-extra.apk'), '-F', apk,
       '--extra-packages', ':'.join(packages), '-S', app_res, '-S', app_ids]
for name, _, _ in res_libs:
    cmd += ['-S', os.path.join(lib_res, name)]
if os.path.isdir(assets):
    cmd += ['-A', assets]
run(cmd)
for d, _, files in os.walk(gen):  # the R classes' javadoc is most of their size
    for f in files:
        path = os.path.join(d, f)
        text = re.sub(r'/\*.*?\*/\s*', '', open(path, encoding='utf-8').read(), flags=re.S)
        open(path, 'w', encoding='utf-8').write(text)

# 5. where Robolectric finds them
props = os.path.join(target, 'test-classes/com/android/tools/test_config.properties')
os.makedirs(os.path.dirname(props), exist_ok=True)
with open(props, 'w') as f:
    f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n'
            f'android_merged_assets={assets}\nandroid_custom_package=com.taldatix.measurementapp\n')
open(stamp, 'w').close()
