#!/usr/bin/env python3
"""Fills README.md's lists: the files left out (from target/excluded-why.tsv, which tools/exclude-list.py writes) and the stand-ins."""
import sys,os,re
repo=sys.argv[1]; os.chdir(repo)
rows=[l.rstrip('\n').split('\t',1) for l in open('target/excluded-why.tsv') if l.strip()]
def short(w):
    w=re.sub(r'^(\[ERROR\]\s*)','',w)
    m=re.search(r"Unresolved reference '?([\w.]+)'?",w)
    if m: return 'unresolved `%s`'%m.group(1)
    m=re.search(r'cannot find symbol: (?:class|variable|method)?\s*(.+)',w)
    if m: return 'cannot find `%s`'%m.group(1).strip()
    m=re.search(r'package ([\w.]+) does not exist',w)
    if m: return 'missing package `%s`'%m.group(1)
    w=w.replace('`','')
    return (w[:90]+'...') if len(w)>90 else (w or 'needs files that are left out')
r=open('README.md').read()
# a file that the last run did not compile keeps the reason the README gives it
known=dict(re.findall(r'^- `([^`]+)`: (.*)$',r.split('<!-- excluded -->',1)[1],re.M)) if '<!-- excluded -->' in r else {}
body='\n'.join('- `%s`: %s'%(f,short(w) if w else known.get(f,short(w))) for f,w in rows)
head,rest=r.split('<!-- excluded -->',1)
rest=rest.split('<!-- /excluded -->',1)[1] if '<!-- /excluded -->' in rest else ''
open('README.md','w').write(head+'<!-- excluded -->\n'+body+'\n<!-- /excluded -->'+rest)
print(len(rows),'files listed')
# stand-ins: one line per package of stubs/
import glob,collections
pk=collections.OrderedDict()
for f in sorted(glob.glob('stubs/src/main/java/**/*.*',recursive=True)):
    if not f.endswith(('.java','.kt')): continue
    rel=f[len('stubs/src/main/java/'):]
    pkg=os.path.dirname(rel).replace('/','.')
    first=open(f).readline().strip().lstrip('/* ').rstrip('*/ ')
    pk.setdefault(pkg,[]).append((os.path.splitext(os.path.basename(f))[0],first))
lines=[]
for pkg,items in pk.items():
    lines.append('- `%s`: %s'%(pkg,', '.join('`%s`'%n for n,_ in items)))
r=open('README.md').read()
head,rest=r.split('<!-- stand-ins -->',1)
rest=rest.split('<!-- /stand-ins -->',1)[1] if '<!-- /stand-ins -->' in rest else rest
open('README.md','w').write(head+'<!-- stand-ins -->\n'+'\n'.join(lines)+'\n<!-- /stand-ins -->'+rest)
