#!/usr/bin/env python3
"""Writes src/main/res from the scan of build/res_scan.py (run by hand, not by the build).

  python3 build/res_scan.py > /tmp/res-scan.json && python3 build/res_gen.py /tmp/res-scan.json

Each resource that the code names and no AAR declares gets a placeholder: strings and plurals
hold their own name, colours and dimens plain values, drawables small vectors (PNG where the
code decodes a bitmap), layouts the views the code looks up. The id tables in app/resources2
get res/values/public.xml (a resource named after each field, pinned at the field's value) and
a field per name that callers read and the table lacks (R.<type>.<name>). Layouts that back a
*Binding class or a kotlinx.android.synthetic import are left to their owner, and so is every
res file that this script did not write (its own are listed in build/res_gen.files).
Layout views: the ids a file looks up (with the type it casts to), nested where it looks them up
inside another view; ids looked up by a screen's View/Module classes go to the layout that the
screen inflates (by id prefix, or the folder's only layout / activity layout).
"""
import colorsys, hashlib, json, re, shutil, struct, subprocess, sys, zlib
from collections import Counter, defaultdict
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
SRC = ROOT / 'src/main/java'
RES = ROOT / 'src/main/res'
SUFFIX = 'res'
FONT = Path('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf')

# the type each table holds, by the type byte of its values (0x7fTTEEEE)
TABLE_DEFAULT = {'ResourceIds': 'string', 'StringIds': 'string', 'DrawableIds': 'drawable', 'DimenIds': 'font',
                 'AttrIds': 'anim', 'LayoutIds': 'layout', 'MipmapIds': 'plurals', 'StyleIds': 'raw',
                 'TextIds': 'style'}
# aapt requires attr to be the first type (0x01), so AttrIds pins attrs
BYTE_TYPE = {0x01: 'attr', 0x03: 'layout', 0x06: 'color', 0x08: 'drawable', 0x09: 'font', 0x10: 'plurals',
             0x11: 'raw', 0x12: 'string', 0x13: 'style'}
FILE_TYPES = {'drawable', 'layout', 'anim', 'animator', 'raw', 'font', 'xml', 'mipmap', 'navigation', 'menu'}
ANDROID_WIDGETS = {'View', 'TextView', 'ImageView', 'Button', 'EditText', 'ProgressBar', 'LinearLayout',
                   'FrameLayout', 'RelativeLayout', 'ScrollView', 'HorizontalScrollView', 'CheckBox', 'Switch',
                   'RadioButton', 'RadioGroup', 'Space', 'SeekBar', 'VideoView', 'WebView', 'Spinner', 'ImageButton',
                   'ListView', 'GridView', 'ViewStub', 'ToggleButton', 'RatingBar', 'TableLayout', 'ViewFlipper',
                   'ViewAnimator', 'TextureView', 'SurfaceView', 'CheckedTextView', 'NumberPicker', 'Toolbar',
                   'AutoCompleteTextView', 'CompoundButton', 'TextSwitcher', 'ViewSwitcher', 'ImageSwitcher',
                   'DatePicker', 'TimePicker', 'CalendarView', 'Chronometer', 'GridLayout'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'android.view.ViewGroup': 'FrameLayout', 'T': 'View', 'V': 'View',
            'AbsListView': 'ListView', 'AdapterView': 'ListView', 'CompoundButton': 'CheckBox'}


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace("'", "\\'").replace('"', '\\"')


def snake(camel):
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', camel)
    s = re.sub(r'(?<=[A-Z])([A-Z][a-z])', r'_\1', s)
    return s.lower()


def h(name, salt=''):
    return int(hashlib.md5((salt + name).encode()).hexdigest(), 16)


def color_for(name):
    n = name.lower()
    if 'transparent' in n:
        return '#00000000'
    if n in ('white',) or n.endswith('_white') or n == 'whitecolor':
        return '#FFFFFFFF'
    if n in ('black',) or n.endswith('_black'):
        return '#FF000000'
    hue = (h(name) % 360) / 360.0
    if re.search(r'background|bg|surface|fill|backdrop|card|sheet|container|light', n):
        l, s = 0.93, 0.35
    elif re.search(r'text|content|title|label|font|dark|primary|secondary|subtitle|icon|tint|black', n):
        l, s = 0.22, 0.45
    else:
        l, s = 0.50, 0.55
    r, g, b = colorsys.hls_to_rgb(hue, l, s)
    return '#FF%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))


def dimen_for(name):
    n = name.lower()
    m = re.search(r'(\d+)(?:dp|sp)?$', n)
    if re.search(r'text|font|_sp$|size_sp|textsize', n) and 'size' in n or n.endswith('_sp'):
        return (m.group(1) if m and int(m.group(1)) < 40 else '14') + 'sp'
    if m and int(m.group(1)) <= 400:
        return m.group(1) + 'dp'
    for pat, v in [(r'elevation', '4dp'), (r'radius|corner', '12dp'), (r'stroke|divider|line|border', '1dp'),
                   (r'height', '48dp'), (r'width', '48dp'), (r'icon', '24dp'), (r'margin|padding|offset|spacing', '16dp'),
                   (r'peek', '240dp')]:
        if re.search(pat, n):
            return v
    return '8dp'


def png(path, w=8, hgt=8, rgb=(0x90, 0x90, 0x90)):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(hgt))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    path.parent.mkdir(parents=True, exist_ok=True)
    path.write_bytes(data)
    WRITTEN.add(path)


def vector(name):
    c = color_for(name + '_shape')
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<!-- placeholder -->\n'
            '<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:width="24dp"\n    android:height="24dp"\n'
            '    android:viewportWidth="24"\n    android:viewportHeight="24">\n'
            f'    <path\n        android:fillColor="{c}"\n        android:pathData="M4,4h16v16h-16z" />\n'
            '</vector>\n')


def library_names():
    """(type, name) of each resource the AARs declare."""
    out = set()
    for rt in (ROOT / 'target/aar').glob('*/R.txt'):
        for line in rt.read_text().splitlines():
            parts = line.split(' ')
            if len(parts) >= 3:
                out.add((parts[1], parts[2]))
    return out


WRITTEN = set()


def write(path, text):
    path.parent.mkdir(parents=True, exist_ok=True)
    path.write_text(text, encoding='utf-8')
    WRITTEN.add(path)


def values_file(kind, body):
    write(RES / 'values' / f'{kind}_{SUFFIX}.xml',
          '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(body) + '</resources>\n')


def main():
    scan = json.load(open(sys.argv[1]))
    lib = library_names()
    existing = set()
    for f in (RES / 'values').glob('*.xml'):
        if f.name.endswith(f'_{SUFFIX}.xml') or f.name == 'public.xml':
            continue
        text = f.read_text()
        for t, n in re.findall(r'<([\w-]+) name="([^"]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(t, t)
            existing.add((t, n.replace('.', '_')))
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + \
                [(b, a) for a, b in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
            existing.add((t, n.replace('.', '_')))
    want = defaultdict(set)              # type -> names
    for t, names in scan['r'].items():
        want[t].update(names)
    # table names: the type their call sites imply
    table_add = {}                       # table -> [(name, type)]
    for t, names in scan['tables'].items():
        rows = []
        for name, types in sorted(names.items()):
            explicit = {k: v for k, v in types.items() if k != 'default'}
            if explicit:
                typ = max(sorted(explicit), key=explicit.get)
            elif t == 'StringIds' and re.search(r'Price|Background|Fill|^toast(Red|Green|Grey)|^text(Active|Inactive)', name):
                typ = 'color'
            else:
                typ = TABLE_DEFAULT[t]
            for k in list(explicit) + [typ]:
                want[k].add(name)
            rows.append((name, typ))
        table_add[t] = rows
    # anchors: a resource named after each table field, pinned at its value
    anchors = []                          # (type, name, id)
    for t, fields in scan['table_fields'].items():
        for field, value in fields.items():
            typ = BYTE_TYPE[(value >> 16) & 0xff]
            name = field if t == 'ResourceIds' else f'{t}_{field}'
            anchors.append((typ, name, value))
            if typ not in FILE_TYPES:
                want[typ].add(name)
    owned_layouts = set(scan['synthetic']) | set(scan['bindings'])

    # declared by other parts: the DivKit stand-in's theme (stubs, values/styles_stubs.xml)
    others = {('style', 'Div_Theme')}

    def skip(typ, name):
        return (typ, name) in others or (typ, name) in lib or (typ, name.replace('.', '_')) in existing or (typ == 'string' and name == 'app_name')

    # remove what this script wrote before (build/res_gen.files); files of other parts stay, and
    # their resources are not written again here
    listing = ROOT / 'build/res_gen.files'
    old_pem = sorted((RES / 'raw').glob('*.pem')) if (RES / 'raw').exists() else []
    cert = old_pem[0].read_text() if old_pem else None
    if listing.exists():
        for rel in listing.read_text().split():
            (RES / rel).unlink(missing_ok=True)
    for f in (RES / 'values').glob(f'*_{SUFFIX}.xml'):
        f.unlink()
    (RES / 'values' / 'public.xml').unlink(missing_ok=True)
    for d in RES.iterdir() if RES.exists() else []:
        if d.is_dir() and d.name != 'values':
            for f in d.iterdir():
                existing.add((d.name.split('-')[0], f.name.split('.')[0]))

    # bitmap users
    bitmap = set()
    for f in SRC.rglob('*'):
        if f.suffix in ('.kt', '.java'):
            t = f.read_text(encoding='utf-8', errors='replace')
            for m in re.finditer(r'(?:decodeResource|BitmapDescriptorFactory\.fromResource|fromResource)\([^)\n]*?(?:R\.drawable\.|DrawableIds\.)(\w+)', t):
                bitmap.add(m.group(1))
    alias = defaultdict(list)            # values-file aliases: type -> (name, target)

    def file_name(typ, name):
        """file-based resources need [a-z0-9_]; other names become aliases of a file."""
        if re.fullmatch(r'[a-z0-9_]+', name):
            return name
        fn = 'ph_' + re.sub(r'[^a-z0-9_]', '_', snake(name))
        alias[typ].append((name, fn))
        return fn

    count = Counter()
    # --- strings, plurals, colors, dimens, bools, integers, arrays, ids
    body = [f'    <string name="{n}">{esc(n)}</string>\n' for n in sorted(want['string']) if not skip('string', n)]
    values_file('strings', body); count['string'] = len(body)
    body = [f'    <plurals name="{n}">\n        <item quantity="one">{esc(n)}</item>\n'
            f'        <item quantity="few">{esc(n)}</item>\n        <item quantity="many">{esc(n)}</item>\n'
            f'        <item quantity="other">{esc(n)}</item>\n    </plurals>\n'
            for n in sorted(want['plurals']) if not skip('plurals', n)]
    values_file('plurals', body); count['plurals'] = len(body)
    body = [f'    <color name="{n}">{color_for(n)}</color>\n' for n in sorted(want['color']) if not skip('color', n)]
    values_file('colors', body); count['color'] = len(body)
    body = [f'    <dimen name="{n}">{dimen_for(n)}</dimen>\n' for n in sorted(want['dimen']) if not skip('dimen', n)]
    values_file('dimens', body); count['dimen'] = len(body)
    body = [f'    <bool name="{n}">true</bool>\n' for n in sorted(want['bool']) if not skip('bool', n)]
    body += [f'    <integer name="{n}">{1000 + h(n) % 9000}</integer>\n' for n in sorted(want['integer']) if not skip('integer', n)]
    values_file('config', body); count['bool+integer'] = len(body)
    arrays = []
    for n in sorted(want['array']):
        if skip('array', n):
            continue
        size = 12 if n == 'month_names' else (5 if 'rating' in n else 2)
        items = ''.join(f'        <item>{n}_{i}</item>\n' for i in range(size))
        arrays.append(f'    <string-array name="{n}">\n{items}    </string-array>\n')
    values_file('arrays', arrays); count['array'] = len(arrays)
    body = [f'    <item type="id" name="{n}"/>\n' for n in sorted(want['id']) if not skip('id', n)]
    values_file('ids', body); count['id'] = len(body)
    # --- attrs / styleables
    lib_attrs = {n for t, n in lib if t == 'attr'}
    fmt = {'radius': 'dimension', 'progress': 'float', 'text_size': 'dimension', 'text_color': 'color',
           'stroke_color': 'color', 'stroke_width': 'dimension', 'progress_color': 'color',
           'progress_visible': 'boolean', 'title': 'string', 'resetOnAttach': 'boolean'}
    body = []
    for s, attrs in sorted(scan['styleables'].items()):
        body.append(f'    <declare-styleable name="{s}">\n')
        for a in attrs:
            if a in lib_attrs:
                body.append(f'        <attr name="{a}"/>\n')
            else:
                body.append(f'        <attr name="{a}" format="{fmt.get(a, "string")}"/>\n')
        body.append('    </declare-styleable>\n')
    for n in sorted(want['attr']):
        if not skip('attr', n):
            body.append(f'    <attr name="{n}" format="reference|color|dimension"/>\n')
    values_file('attrs', body); count['styleable'] = len(scan['styleables'])
    # --- styles
    parents = {
        'AppTheme': 'Theme.MaterialComponents.Light.NoActionBar',
        'AlertDialogTheme': 'ThemeOverlay.MaterialComponents.Dialog.Alert',
        'Dialog_FullScreen': 'Theme.MaterialComponents.Light.Dialog',
        'Dialog_FullScreen_TranslucentStatusBar': 'Dialog_FullScreen',
        'ManualInputDialogStyle': 'Theme.MaterialComponents.Light.BottomSheetDialog',
        'ProgressBarDialog': 'Theme.AppCompat.Dialog',
        'RoundedBottomSheetDialogWhiteTheme': 'Theme.MaterialComponents.Light.BottomSheetDialog',
        'StoriesDialog': 'Theme.MaterialComponents.Light.Dialog',
        'splash_theme': 'Theme.MaterialComponents.Light.NoActionBar',
        'splashTheme': 'Theme.MaterialComponents.Light.NoActionBar',
        'bottomSheetAnimation': 'Animation.AppCompat.Dialog',
    }
    items = {
        'AppTheme': {'colorPrimary': '@color/res_primary', 'colorPrimaryDark': '@color/res_primary_dark',
                     'colorAccent': '@color/res_accent', 'android:windowBackground': '@android:color/white'},
        'Dialog_FullScreen': {'android:windowIsFloating': 'false', 'android:windowNoTitle': 'true',
                              'windowNoTitle': 'true', 'android:windowBackground': '@android:color/white'},
        'Dialog_FullScreen_TranslucentStatusBar': {'android:windowTranslucentStatus': 'true'},
        'ProgressBarDialog': {'android:windowBackground': '@android:color/transparent', 'windowNoTitle': 'true'},
        'StoriesDialog': {'android:windowIsFloating': 'false', 'windowNoTitle': 'true',
                          'android:windowBackground': '@android:color/black'},
        'RoundedBottomSheetDialogWhiteTheme': {'android:windowIsFloating': 'false'},
    }
    want['style'].add('AppTheme')
    text_styles = {n for t, rows in table_add.items() for n, typ in rows if typ == 'style'} | \
                  {a[1] for a in anchors if a[0] == 'style'}
    body = []
    for n in sorted(want['style']):
        if skip('style', n):
            continue
        p = parents.get(n)
        if p is None:
            p = 'Theme.MaterialComponents.Light.NoActionBar' if re.search(r'[Tt]heme', n) else \
                ('Animation.AppCompat.Dialog' if re.search(r'[Aa]nimation', n) else 'TextAppearance.AppCompat.Body1')
        p = p.replace('_', '.') if p not in want['style'] else p
        its = items.get(n, {})
        if p.startswith('TextAppearance'):
            its = {'android:textColor': '@color/res_text'}
        body.append(f'    <style name="{n}" parent="{p}">\n' +
                    ''.join(f'        <item name="{k}">{v}</item>\n' for k, v in its.items()) + '    </style>\n')
    values_file('styles', body); count['style'] = len(body)
    # the colours the styles name
    extra = [f'    <color name="{n}">{c}</color>\n' for n, c in
             [('res_primary', '#FF3F51B5'), ('res_primary_dark', '#FF303F9F'), ('res_accent', '#FFFF4081'),
              ('res_text', '#FF212121')]]
    values_file('colors_theme', extra)
    # --- drawables
    n_png = 0
    for n in sorted(want['drawable']):
        if skip('drawable', n):
            continue
        fn = file_name('drawable', n)
        if n in bitmap:
            png(RES / 'drawable' / f'{fn}.png', 24, 24, tuple(int(color_for(n)[i:i + 2], 16) for i in (3, 5, 7)))
            n_png += 1
        else:
            write(RES / 'drawable' / f'{fn}.xml', vector(n))
    count['drawable'] = len([n for n in want['drawable'] if not skip('drawable', n)])
    count['drawable_png'] = n_png
    for n in sorted(want['mipmap']):
        if not skip('mipmap', n):
            png(RES / 'mipmap' / f'{file_name("mipmap", n)}.png', 48, 48, (0x3F, 0x51, 0xB5))
    want['mipmap'].add('ic_launcher')
    png(RES / 'mipmap' / 'ic_launcher.png', 48, 48, (0x3F, 0x51, 0xB5))
    # --- anims / animators
    def anim_xml(n):
        low = n.lower()
        if 'layout_animation' in low:
            return ('<?xml version="1.0" encoding="utf-8"?>\n<layoutAnimation xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:delay="15%"\n    android:animation="@android:anim/fade_in" />\n')
        if 'slide_in_top' in low:
            a = '<translate android:fromYDelta="-100%" android:toYDelta="0" android:duration="300" />'
        elif 'slide_out_bottom' in low:
            a = '<translate android:fromYDelta="0" android:toYDelta="100%" android:duration="300" />'
        elif 'slide_in_bottom' in low or 'enter' in low:
            a = '<translate android:fromYDelta="100%" android:toYDelta="0" android:duration="300" />'
        elif 'pulsation' in low or 'scale' in low:
            a = ('<scale android:fromXScale="1" android:toXScale="1.1" android:fromYScale="1" android:toYScale="1.1"'
                 ' android:pivotX="50%" android:pivotY="50%" android:duration="600"'
                 ' android:repeatCount="infinite" android:repeatMode="reverse" />')
        else:
            a = '<alpha android:fromAlpha="0" android:toAlpha="1" android:duration="300" />'
        return ('<?xml version="1.0" encoding="utf-8"?>\n<set xmlns:android="http://schemas.android.com/apk/res/android">\n'
                f'    {a}\n</set>\n')
    for n in sorted(want['anim']):
        if not skip('anim', n):
            write(RES / 'anim' / f'{file_name("anim", n)}.xml', anim_xml(n))
    for n in sorted(want['animator']):
        if not skip('animator', n):
            write(RES / 'animator' / f'{file_name("animator", n)}.xml',
                  '<?xml version="1.0" encoding="utf-8"?>\n<set xmlns:android="http://schemas.android.com/apk/res/android">\n'
                  '    <objectAnimator android:propertyName="scaleX" android:valueFrom="1" android:valueTo="1.2"'
                  ' android:duration="300" android:repeatCount="1" android:repeatMode="reverse" />\n'
                  '    <objectAnimator android:propertyName="scaleY" android:valueFrom="1" android:valueTo="1.2"'
                  ' android:duration="300" android:repeatCount="1" android:repeatMode="reverse" />\n</set>\n')
    # --- raw
    raw_kind = {}
    for f in SRC.rglob('*'):
        if f.suffix in ('.kt', '.java'):
            t = f.read_text(encoding='utf-8', errors='replace')
            for m in re.finditer(r'(setAnimation|LottieCompositionSpec\.RawRes|loadRawResourceStyle|CertificateRegistry|to\("\w+", )\(?\s*(?:R\.raw\.|StyleIds\.)(\w+)', t):
                raw_kind[m.group(2)] = m.group(1)
            if 'Certificate' in f.name:
                for m in re.finditer(r'R\.raw\.(\w+)', t):
                    raw_kind[m.group(1)] = 'cert'
            for m in re.finditer(r'(?:LottieAnimation|lottie|Lottie)[^\n]*R\.raw\.(\w+)', t):
                raw_kind.setdefault(m.group(1), 'setAnimation')
    lottie = '{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":100,"h":100,"nm":"placeholder","ddd":0,"assets":[],"layers":[]}\n'
    for n in sorted(want['raw']):
        if skip('raw', n):
            continue
        fn = file_name('raw', n)
        k = raw_kind.get(n, '')
        if 'loadRawResourceStyle' in k or 'style' in n.lower():
            write(RES / 'raw' / f'{fn}.json', '[]\n')
        elif k == 'cert' or 'to("' in k or re.search(r'root|_ca_|tls|winca|gosu', n):
            if cert is None:
                cert = subprocess.run(
                    ['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', '/dev/null', '-days', '3650',
                     '-subj', '/CN=placeholder', '-outform', 'PEM'], capture_output=True, text=True, check=True).stdout
            write(RES / 'raw' / f'{fn}.pem', cert)
        elif k in ('setAnimation', 'LottieCompositionSpec.RawRes') or 'animation' in n.lower() or 'lottie' in n.lower():
            write(RES / 'raw' / f'{fn}.json', lottie)
        else:
            write(RES / 'raw' / f'{fn}.mp4', '')
    # --- fonts
    for n in sorted(want['font']):
        if not skip('font', n):
            p = RES / 'font' / f'{file_name("font", n)}.ttf'
            p.parent.mkdir(parents=True, exist_ok=True)
            shutil.copy(FONT, p)
            WRITTEN.add(p)
    # --- xml, navigation
    for n in sorted(want['xml']):
        write(RES / 'xml' / f'{file_name("xml", n)}.xml',
              '<?xml version="1.0" encoding="utf-8"?>\n<ConstraintSet xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    xmlns:app="http://schemas.android.com/apk/res-auto" />\n')
    # Debian's aapt knows no navigation folder: the graph is an xml file under a navigation alias
    for n in sorted(want['navigation']):
        alias['navigation'].append((n, 'ph_' + n))
        write(RES / 'xml' / f'ph_{n}.xml',
              '<?xml version="1.0" encoding="utf-8"?>\n<navigation xmlns:android="http://schemas.android.com/apk/res/android"\n'
              f'    xmlns:app="http://schemas.android.com/apk/res-auto"\n    android:id="@+id/{n}" />\n')
    # the FileProvider of the manifest (authority <package>.provider): the app shares photos and
    # PDFs from its files and cache folders
    write(RES / 'xml' / 'provider_paths.xml',
          '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n'
          '    <files-path name="files" path="." />\n    <cache-path name="cache" path="." />\n'
          '    <external-files-path name="external_files" path="." />\n'
          '    <external-cache-path name="external_cache" path="." />\n'
          '    <external-path name="external" path="." />\n</paths>\n')
    # --- layouts
    views = defaultdict(dict)
    nest = defaultdict(dict)
    for rel, info in scan['files'].items():
        for lay in info['layouts']:
            for i, t in info['ids'].items():
                if i in info.get('activity_ids', []) and lay not in info.get('content', []):
                    continue
                if t and not views[lay].get(i):
                    views[lay][i] = t
                else:
                    views[lay].setdefault(i, t)
            for c, p in info.get('parents', {}).items():
                nest[lay].setdefault(c, p)

    support = {'android.support.v7.widget.RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
               'android.support.v7.widget.CardView': 'androidx.cardview.widget.CardView',
               'android.support.v7.widget.': 'androidx.appcompat.widget.',
               'android.support.constraint.': 'androidx.constraintlayout.widget.',
               'android.support.design.widget.': 'com.google.android.material.'}

    def text_of(rel):
        return (SRC / rel).read_text(encoding='utf-8', errors='replace')

    # views that a screen's View/Module class looks up in a layout that a neighbouring file
    # inflates: a layout whose name starts the id's (bottomSheetChooseCityRecycler ->
    # bottom_sheet_choose_city), else the only layout inflated in that folder, else the only
    # activity content layout there when the class looks up in the activity
    by_dir, content_dir = defaultdict(set), defaultdict(set)
    for rel, info in scan['files'].items():
        by_dir[rel.rsplit('/', 1)[0]].update(info['layouts'])
        content_dir[rel.rsplit('/', 1)[0]].update(info.get('content', []))
    all_layouts = {l for info in scan['files'].values() for l in info['layouts']}
    for rel, info in scan['files'].items():
        here = by_dir[rel.rsplit('/', 1)[0]]
        content = content_dir[rel.rsplit('/', 1)[0]]
        for i, t in info['ids'].items():
            if info['layouts']:
                # a file with layouts of its own: only what it looks up in its activity goes to
                # the activity's layout of that folder
                if i not in info.get('activity_ids', []) or len(content) != 1 or set(info['layouts']) & content:
                    continue
                lay = next(iter(content))
                views[lay][i] = t or views[lay].get(i)
                continue
            sid = snake(i)
            pre = [l for l in all_layouts if sid.startswith(l + '_')]
            if pre:
                lay = max(pre, key=len)
            elif len(here) == 1:
                lay = next(iter(here))
            elif len(content_dir[rel.rsplit('/', 1)[0]]) == 1 and re.search(r'activity\??\.findViewById', text_of(rel)):
                lay = next(iter(content_dir[rel.rsplit('/', 1)[0]]))
            else:
                continue
            if t or i not in views[lay]:
                views[lay][i] = t or views[lay].get(i)
            c = info.get('parents', {}).get(i)
            if c:
                nest[lay].setdefault(i, c)

    def tag_of(t):
        if t and t.startswith('fragment:'):
            return t
        tag = ABSTRACT.get(t or 'View', t or 'View')
        for old, new in support.items():
            if tag.startswith(old):
                tag = new + tag[len(old):] if old.endswith('.') else new
                break
        short = tag.rsplit('.', 1)[-1]
        if tag.startswith(('android.widget.', 'android.view.', 'android.webkit.')) or short in ANDROID_WIDGETS and '.' not in tag:
            tag = short
        elif '.' not in tag:
            tag = 'View'
        return 'FrameLayout' if tag in ('ViewGroup', 'ViewStub') else tag

    def render(i, tags, kids, ind):
        tag = tags[i]
        if tag.startswith('fragment:'):
            return (f'{ind}<androidx.fragment.app.FragmentContainerView\n{ind}    android:id="@+id/{i}"\n'
                    f'{ind}    android:name="{tag[len("fragment:"):]}"\n{ind}    android:layout_width="match_parent"\n'
                    f'{ind}    android:layout_height="wrap_content" />\n')
        if kids.get(i) and tag == 'View':
            tag = 'FrameLayout'
        head = (f'{ind}<{tag}\n{ind}    android:id="@+id/{i}"\n{ind}    android:layout_width="match_parent"\n'
                f'{ind}    android:layout_height="wrap_content"')
        if not kids.get(i):
            return head + ' />\n'
        return head + '>\n' + ''.join(render(c, tags, kids, ind + '    ') for c in sorted(kids[i])) + f'{ind}</{tag}>\n'

    n_layouts = 0
    for n in sorted(want['layout']):
        if skip('layout', n) or n in owned_layouts or snake(n) in owned_layouts:
            continue
        fn = file_name('layout', n)
        # ids of the libraries' own layouts (the bottom-sheet dialog's container) are not the app's views
        tags = {i: tag_of(t) for i, t in views.get(n, {}).items() if not i.startswith(('design_', 'mtrl_', 'abc_'))}
        kids, top = defaultdict(list), []
        for i in sorted(tags):
            p = nest[n].get(i)
            seen, q = {i}, p
            while q in nest[n] and q not in seen:      # no cycles
                seen.add(q); q = nest[n][q]
            if p in tags and q not in seen:
                kids[p].append(i)
            else:
                top.append(i)
        body = [render(i, tags, kids, '    ') for i in top]
        write(RES / 'layout' / f'{fn}.xml',
              '<?xml version="1.0" encoding="utf-8"?>\n'
              '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n'
              '    android:orientation="vertical">\n' + ''.join(body) + '</LinearLayout>\n')
        n_layouts += 1
    count['layout'] = n_layouts
    # --- anchors that are file types point at a placeholder file of their type
    placeholder = {'drawable': 'res_placeholder', 'layout': 'res_placeholder', 'anim': 'res_placeholder',
                   'font': 'res_placeholder', 'raw': 'res_placeholder'}
    write(RES / 'drawable' / 'res_placeholder.xml', vector('res_placeholder'))
    write(RES / 'layout' / 'res_placeholder.xml',
          '<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
          '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')
    write(RES / 'anim' / 'res_placeholder.xml', anim_xml('res_placeholder'))
    shutil.copy(FONT, RES / 'font' / 'res_placeholder.ttf')
    WRITTEN.add(RES / 'font' / 'res_placeholder.ttf')
    write(RES / 'raw' / 'res_placeholder.json', lottie)
    anchor_names = {(t, n) for t, n, _ in anchors}
    for typ, fn in placeholder.items():
        for t, n, _ in anchors:
            if t == typ:
                alias[typ] = [(a, b) for a, b in alias[typ] if a != n]
                alias[typ].append((n, fn))
    body = []
    for typ in sorted(alias):
        for n, fn in sorted(set(alias[typ])):
            ref = 'xml' if typ == 'navigation' else typ
            body.append(f'    <item type="{typ}" name="{n}">@{ref}/{fn}</item>\n')
    values_file('aliases', body); count['alias'] = len(body)
    # --- public.xml
    body = [f'    <public type="{t}" name="{n}" id="0x{v:08x}" />\n' for t, n, v in sorted(anchors, key=lambda a: a[2])]
    write(RES / 'values' / 'public.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(body) + '</resources>\n')
    count['public'] = len(body)
    # --- table fields for the names that callers read
    for t, rows in table_add.items():
        p = SRC / 'app/resources2' / f'{t}.java'
        text = re.sub(r'\n[ \t]+public static int \w+ = (?:app\.resources2\.)?R\.\w+\.\w+;', '', p.read_text())
        indent = re.search(r'\n([ \t]+)public static int', text).group(1)
        have = set(re.findall(r'public static int (\w+)', text))
        # a field named R (DrawableIds, StringIds) hides the class R: name it in full there
        r = 'app.resources2.R' if 'R' in have else 'R'
        add = [f'{indent}public static int {n} = {r}.{typ}.{n};\n' for n, typ in rows if n not in have]
        if add:
            i = text.rstrip().rfind('}')
            text = text[:i] + ''.join(add) + text[i:]
            p.write_text(text)
        count['fields_' + t] = len(add)
    listing.write_text(''.join(p.relative_to(RES).as_posix() + '\n' for p in sorted(WRITTEN)
                               if not p.name.endswith(f'_{SUFFIX}.xml') and p.name != 'public.xml'))
    for k, v in sorted(count.items()):
        print(f'{k}: {v}')


if __name__ == '__main__':
    main()
