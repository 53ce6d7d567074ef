#!/usr/bin/env python3
"""Scans src/main/java for the resources the code uses and reports them as JSON.

Not part of the build: build/res_gen.py reads this scan and writes src/main/res.
Found:
  - R.<type>.<name> under any R package (also aliased imports: `import x.R as Y`,
    `import x.R.string as Y`), except android.R and the R of library packages;
  - R.styleable.X / X_attr;
  - the names read from the id tables in app/resources2 that the tables lack, with the
    resource type that each call site implies;
  - per source file: the layouts it inflates and the views it looks up (R.id + cast type);
  - the layouts that other parts own (kotlinx.android.synthetic imports, *Binding classes).
"""
import json, re, sys
from collections import defaultdict
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
SRC = ROOT / 'src/main/java'
TABLES = ['ResourceIds', 'StringIds', 'DrawableIds', 'DimenIds', 'AttrIds', 'LayoutIds', 'MipmapIds',
          'StyleIds', 'TextIds']
TABLE_PKG = 'app.resources2'
# library packages whose R the app does not own (their names come from the AARs)
LIBRARY_R = ('android', 'com.google.android.material', 'androidx.', 'com.google.android.gms')

# call-site keywords -> resource type (the rightmost keyword before the reference wins)
KEYWORDS = [
    ('pluralStringResource', 'plurals'), ('getQuantityString', 'plurals'), ('getQuantityText', 'plurals'),
    ('MinutesFormatter.format', 'plurals'), ('quantityString', 'plurals'),
    ('stringResource', 'string'), ('getString', 'string'), ('getText', 'string'), ('setText', 'string'),
    ('formatString', 'string'), ('setTitle', 'string'), ('makeText', 'string'), ('setMessage', 'string'),
    ('colorResource', 'color'), ('getColor', 'color'), ('ThemeColors.color', 'color'),
    ('setTextColor', 'color'), ('getColorStateList', 'color'), ('setBackgroundColor', 'color'),
    ('painterResource', 'drawable'), ('getDrawable', 'drawable'), ('setImageResource', 'drawable'),
    ('setBackgroundResource', 'drawable'), ('vectorResource', 'drawable'), ('decodeResource', 'drawable'),
    ('fromResource', 'drawable'), ('setImageDrawable', 'drawable'), ('setCompoundDrawablesWithIntrinsicBounds', 'drawable'),
    ('dimensionResource', 'dimen'), ('getDimension', 'dimen'),
    ('Font(', 'font'), ('getFont', 'font'),
    ('openRawResource', 'raw'), ('RawRes', 'raw'), ('setAnimation', 'raw'), ('loadRawResourceStyle', 'raw'),
    ('LottieCompositionSpec', 'raw'),
    ('inflate', 'layout'), ('setContentView', 'layout'),
    ('loadAnimation', 'anim'), ('setCustomAnimations', 'anim'), ('loadLayoutAnimation', 'anim'),
    ('setTextAppearance', 'style'), ('ContextThemeWrapper', 'style'), ('setWindowAnimations', 'style'),
    ('TextAppearanceSpan', 'style'), ('appendAppearance', 'style'), ('TextViewCompat.setTextAppearance', 'style'),
    ('ColorRes', 'color'), ('ColorId', 'color'), ('colorId', 'color'), ('colorRes', 'color'),
    ('textColor =', 'color'), ('setSmallIcon', 'drawable'), ('getStringArray', 'array'),
]
# what each table holds by its values' type byte (0x7fTT....)
TYPE_BYTE = {}


def kw_type(prefix):
    best, pos, size = None, -1, 0
    for kw, t in KEYWORDS:
        p = prefix.rfind(kw)
        if p > pos or (p == pos and p >= 0 and len(kw) > size):
            best, pos, size = t, p, len(kw)
    return best


def snake(camel):
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', camel)
    s = re.sub(r'(?<=[A-Z])([A-Z][a-z])', r'_\1', s)
    return s.lower()


def main():
    files = sorted(p for p in SRC.rglob('*') if p.suffix in ('.kt', '.java'))
    table_fields = {}
    for t in TABLES:
        txt = (SRC / 'app/resources2' / f'{t}.java').read_text()
        table_fields[t] = dict((n, int(v, 0)) for n, v in re.findall(r'public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', txt))
    r = defaultdict(set)             # type -> names
    tab = defaultdict(lambda: defaultdict(lambda: defaultdict(int)))   # table -> name -> type -> count
    synthetic, bindings = set(), set()
    per_file = {}
    for f in files:
        text = f.read_text(encoding='utf-8', errors='replace')
        rel = f.relative_to(SRC).as_posix()
        pkg = (re.search(r'^package ([\w.]+)', text, re.M) or [None, ''])[1]
        imports = dict()
        for fq in re.findall(r'^import ([\w.]+)(?: as \w+)?;?\s*$', text, re.M):
            imports[fq.rsplit('.', 1)[-1]] = fq
        aliases = {}
        for fq, al in re.findall(r'^import ([\w.]+) as (\w+)', text, re.M):
            imports[al] = fq
            aliases[al] = fq
        for m in re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)', text, re.M):
            synthetic.add(m)
        for b in re.findall(r'^import [\w.]*databinding\.(\w+)Binding', text, re.M):
            bindings.add(snake(b))
        for b in re.findall(r'\b([A-Z]\w*)Binding\.(?:inflate|bind)\(', text):
            bindings.add(snake(b))
        for b in re.findall(r'class (\w+)Binding\b[^{]*(?:implements|:)\s*(?:[\w.]+,\s*)*(?:androidx\.viewbinding\.)?ViewBinding\b', text):
            bindings.add(snake(b))
        if '/databinding/' in rel and f.stem.endswith('Binding'):
            bindings.add(snake(f.stem[:-len('Binding')]))
        # which R the plain name R means here
        r_pkg = imports.get('R', pkg + '.R')
        own_r = not r_pkg.startswith(LIBRARY_R)
        refs = []
        for m in re.finditer(r'(?<![\w.])((?:[a-z_]\w*\.)*)R\.(\w+)\.(\w+)', text):
            qual = m.group(1)
            if qual:
                if qual.startswith(LIBRARY_R):
                    continue
            elif not own_r:
                continue
            refs.append((m.group(2), m.group(3), m.start()))
        for al, fq in aliases.items():
            if fq.startswith(LIBRARY_R):
                continue
            if fq.endswith('.R'):
                for m in re.finditer(r'(?<![\w.])' + al + r'\.(\w+)\.(\w+)', text):
                    refs.append((m.group(1), m.group(2), m.start()))
            else:
                mm = re.match(r'.*\.R\.(\w+)$', fq)
                if mm:
                    for m in re.finditer(r'(?<![\w.])' + al + r'\.(\w+)', text):
                        refs.append((mm.group(1), m.group(1), m.start()))
        layouts, ids, parents, in_activity = [], {}, {}, set()
        # views held in variables, so that lookups inside them nest in the layout
        held = {}
        for m in re.finditer(r'(?:val|var)\s+(\w+)\b[^=\n]*=\s*(?:lazy\s*\{\s*)?[\w.()?!]*?(?:findViewById|requireViewById)(?:<[^>]*>)?\(\s*(?:[\w.]*\.)?R\.id\.(\w+)', text):
            held[m.group(1)] = m.group(2)
        for m in re.finditer(r'(?<![\w.])(\w+)[?!]*\.(?:findViewById|requireViewById)(?:<[^>]*>)?\(\s*(?:[\w.]*\.)?R\.id\.(\w+)', text):
            if m.group(1) in held and held[m.group(1)] != m.group(2):
                parents[m.group(2)] = held[m.group(1)]
        for typ, name, pos in refs:
            r[typ].add(name)
            if typ == 'layout':
                layouts.append(name)
        # tables
        for t in TABLES:
            visible = imports.get(t) == f'{TABLE_PKG}.{t}' or (pkg == TABLE_PKG and t not in imports)
            qual = f'{TABLE_PKG}.{t}.'
            for m in re.finditer(r'(?<![\w])((?:app\.resources2\.)?)' + t + r'\.(\w+)', text):
                if not visible and not m.group(1):
                    continue
                if rel == f'app/resources2/{t}.java':
                    continue
                name = m.group(2)
                if name in table_fields[t]:
                    continue
                line_start = text.rfind('\n', 0, m.start()) + 1
                prev = text.rfind('\n', 0, max(line_start - 1, 0)) + 1
                prefix = text[prev:m.start()]
                typ = kw_type(prefix) or 'default'
                tab[t][name][typ] += 1
                if typ == 'layout' or (typ == 'default' and t == 'LayoutIds'):
                    layouts.append(name)
        # views looked up by id, with cast types
        for m in re.finditer(r'(?<![\w.])((?:[\w.]*\.)?)R\.id\.(\w+)', text):
            if m.group(1).startswith(LIBRARY_R) or (not m.group(1) and not own_r):
                continue
            name = m.group(2)
            s = text[max(0, m.start() - 160):m.start()]
            e = text[m.end():m.end() + 60]
            typ = None
            mm = re.search(r'(?:findViewById|requireViewById|bindView|findView)<([\w.]+)(?:<[^>]*>)?\??>\(\s*$', s)
            if mm:
                typ = mm.group(1)
            if not typ:
                mm = re.match(r'\s*\)\s*as\??\s*([\w.]+)', e)
                if mm and re.search(r'findViewById\(\s*$', s):
                    typ = mm.group(1)
            if not typ:
                mm = re.search(r'(?:val|var)\s+\w+\s*:\s*([\w.]+)\??\s*(?:=|by lazy\s*\{)\s*[\w.()]*?findViewById\(\s*$', s)
                if mm:
                    typ = mm.group(1)
            if not typ:
                mm = re.search(r'\(\s*([A-Z][\w.]*)\s*\)[ \t]*[\w.()]*?findViewById\(\s*$', s) if f.suffix == '.java' else None
                if mm:
                    typ = mm.group(1)
            if not typ and re.search(r'setSupportActionBar\(\s*findViewById(?:<[^>]*>)?\(\s*$', s):
                typ = 'androidx.appcompat.widget.Toolbar'
            if not typ and f.suffix == '.java':
                mm = re.search(r'(?:^|[;{\s])([A-Z][\w.]*)(?:<[^>]*>)?[ \t]+\w+[ \t]*=[ \t]*[\w.()]*?findViewById\(\s*$', s)
                if mm:
                    typ = mm.group(1)
            if typ:
                typ = imports.get(typ.split('.')[0], typ) if '.' not in typ else typ
                if typ and '.' not in typ:
                    cand = SRC / pkg.replace('.', '/') / (typ + '.kt')
                    cand2 = SRC / pkg.replace('.', '/') / (typ + '.java')
                    if cand.exists() or cand2.exists():
                        typ = pkg + '.' + typ
            if name not in ids or (typ and not ids[name]):
                ids[name] = typ
            if re.search(r'activity[?!]*\.(?:findViewById|requireViewById)(?:<[^>]*>)?\(\s*$', s):
                in_activity.add(name)
        # fragments the code finds by id in its layouts (FragmentContainerView android:name)
        for m in re.finditer(r'(activity[?!]*\.)?supportFragmentManager[?!]*\s*\.findFragmentById\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)[!?]*\s*(?:as\??\s*([\w.]+))?', text):
            typ = m.group(3)
            if typ and '.' not in typ:
                typ = imports.get(typ, pkg + '.' + typ)
            if typ or not (ids.get(m.group(2)) or '').startswith('fragment:'):
                ids[m.group(2)] = 'fragment:' + (typ or 'androidx.fragment.app.Fragment')
            if m.group(1):
                in_activity.add(m.group(2))
        content = sorted(set(re.findall(r'setContentView\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)', text)))
        if layouts or ids:
            per_file[rel] = {'layouts': sorted(set(layouts)), 'ids': ids, 'parents': parents, 'content': content,
                             'activity_ids': sorted(in_activity)}
    # styleables
    styleables = defaultdict(list)
    names = sorted(r.get('styleable', ()), key=len)
    for n in names:
        parent = next((p for p in names if n.startswith(p + '_')), None)
        if parent:
            styleables[parent].append(n[len(parent) + 1:])
            styleables[parent].sort()
        else:
            styleables.setdefault(n, [])
    out = {
        'r': {k: sorted(v) for k, v in r.items() if k != 'styleable'},
        'styleables': styleables,
        'tables': {t: {n: dict(c) for n, c in v.items()} for t, v in tab.items()},
        'table_fields': table_fields,
        'synthetic': sorted(synthetic),
        'bindings': sorted(bindings),
        'files': per_file,
    }
    json.dump(out, sys.stdout, indent=1, sort_keys=True)


if __name__ == '__main__':
    main()
