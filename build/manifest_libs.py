#!/usr/bin/env python3
"""Writes the library part of src/main/AndroidManifest.xml (run by hand after `mvn generate-sources`).

The build does not merge the AARs' manifests, so what they would add at run time (permissions,
InitializationProvider with its initializers, Firebase/ML Kit component discovery, WorkManager,
CameraX, Play services pieces) is merged here, between the two marker comments, with
${applicationId} set to the app package. Components of the same name are merged into one and
their meta-data joined, as the manifest merger does.
"""
import re
import xml.etree.ElementTree as ET
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
MANIFEST = ROOT / 'src/main/AndroidManifest.xml'
APP = 'ru.altavan.app'
A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
BEGIN, END = '<!-- libraries: begin (build/manifest_libs.py) -->', '<!-- libraries: end -->'
PERM_BEGIN, PERM_END = '<!-- library permissions: begin (build/manifest_libs.py) -->', '<!-- library permissions: end -->'
# leave out what only a release build or a store needs
SKIP = ('androidx.profileinstaller.',)


def attrs(e):
    out = []
    for k, v in e.attrib.items():
        if k.startswith(T):
            continue
        v = v.replace('${applicationId}', APP)
        k = k.replace(A, 'android:')
        out.append(f'{k}="{v}"')
    return out


def render(e, ind):
    a = attrs(e)
    head = f'{ind}<{e.tag}' + (''.join(f'\n{ind}    {x}' for x in a) if len(a) > 1 else (' ' + a[0] if a else ''))
    kids = [c for c in e if isinstance(c.tag, str)]
    if not kids:
        return head + ' />\n'
    return head + '>\n' + ''.join(render(c, ind + '    ') for c in kids) + f'{ind}</{e.tag}>\n'


def key(e):
    return e.tag, e.get(A + 'name')


def main():
    comps, perms, order = {}, {}, []
    for m in sorted((ROOT / 'target/aar').glob('*/AndroidManifest.xml')):
        root = ET.parse(m).getroot()
        for e in root:
            if e.tag in ('uses-permission', 'permission') and e.get(A + 'name'):
                if e.get(T + 'node') == 'remove':
                    continue
                perms.setdefault(key(e), e)
        app = root.find('application')
        if app is None:
            continue
        for e in app:
            if not isinstance(e.tag, str) or e.get(T + 'node') == 'remove':
                continue
            name = e.get(A + 'name') or ''
            if name.startswith(SKIP):
                continue
            k = key(e)
            if k in comps:
                have = {key(c) for c in comps[k]}
                for c in e:
                    if key(c) not in have:
                        comps[k].append(c)
            else:
                comps[k] = e
                order.append(k)
    text = MANIFEST.read_text()
    mine = set(re.findall(r'<(?:uses-permission|permission)\s+android:name="([^"]+)"', text.split(PERM_BEGIN)[0]))
    ptext = ''.join(render(perms[k], '    ') for k in sorted(perms) if k[1].replace('${applicationId}', APP) not in mine)
    body = ''.join(render(comps[k], '        ') for k in order)
    text = re.sub(re.escape(PERM_BEGIN) + '.*?' + re.escape(PERM_END),
                  lambda _: PERM_BEGIN + '\n' + ptext + '    ' + PERM_END, text, flags=re.S)
    text = re.sub(re.escape(BEGIN) + '.*?' + re.escape(END),
                  lambda _: BEGIN + '\n' + body + '        ' + END, text, flags=re.S)
    MANIFEST.write_text(text)
    print(f'{len(perms)} permissions, {len(order)} components')


if __name__ == '__main__':
    main()
